package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltator.flitrack.vts.models.LoginDetail;

import org.junit.Test;

import java.util.ArrayList;

import testsupport.StubServerTest;

public class LoginApiTest extends StubServerTest {

    private ApiResponse<ArrayList<LoginDetail>> login(String user, String password) {
        ApiService api = MyRetrofit.getRetrofit(context()).create(ApiService.class);
        return api.login("doLogin", user, password, "", "imei", "9.9.9", context().getPackageName(),
                "android", false, true, "", "", "", 0, "", "", "test").blockingFirst();
    }

    @Test
    public void loginReturnsThatUsersDetailFromTheServer() {
        ApiResponse<ArrayList<LoginDetail>> response = login("demo", "demo123");

        assertTrue(response.isSuccess());
        assertEquals("demo", response.getData().get(0).getUserName());
        assertEquals("501", response.getData().get(0).getUserId());
        assertTrue(server.requestedMethods().contains("doLogin"));
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() {
        ApiResponse<ArrayList<LoginDetail>> response = login("demo", "wrong");

        assertFalse(response.isSuccess());
        assertEquals("FAIL", response.getResult());
        assertFalse(response.getMessage().isEmpty());
    }
}
