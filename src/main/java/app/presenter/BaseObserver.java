package app.presenter;

import android.util.Log;

import app.network.ApiResponse;

import m.a.h;
import m.a.n.Disposable;

public abstract class BaseObserver<T extends ApiResponse> implements h<T> {
    private PresenterView view;

    protected BaseObserver(PresenterView view) {
        this.view = view;
    }

    // hands the subscription's disposable to the view
    @Override
    public void b(Disposable disposable) {
        view.addDisposable(disposable);
    }

    // handles a received response
    @Override
    public void g(T response) {
        view.hideLoading();
        if(response!=null) {
            if (response.isSuccess()) {
                handleData(response);
            } else {
                view.showError(response.getMessage());
            }
        } else {
            view.showNoData();
        }
    }

    // reports a failed request to the view
    @Override
    public void d(Throwable e) {
        view.hideLoading();
        view.showError(e.getMessage());
    }

    @Override
    public void a() {
        Log.e("onCom","");
    }

    public abstract void handleData(T response);
}
