/*
 * RxJava observer that turns ApiResponse replies into PresenterView calls, so subclasses write
 * only handleData, which sees only successful replies.
 */
package app.presenter;

import android.util.Log;

import app.network.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
public abstract class BaseObserver<T extends ApiResponse> implements Observer<T> {
    private PresenterView view;

    protected BaseObserver(PresenterView view) {
        this.view = view;
    }

    // hands the subscription's disposable to the view
    @Override
    public void onSubscribe(Disposable disposable) {
        view.addDisposable(disposable);
    }

    // handles a received response
    @Override
    public void onNext(T response) {
        // Loading is hidden before any branch, so every reply ends the loading state, whether it
        // succeeds, fails or is null.
        view.hideLoading();
        if(response!=null) {
            if (response.isSuccess()) {
                handleData(response);
            } else {
                // A reply whose status is not success shows the server's message and never reaches
                // handleData.
                view.showError(response.getMessage());
            }
        } else {
            view.showNoData();
        }
    }

    // reports a failed request to the view
    @Override
    public void onError(Throwable e) {
        view.hideLoading();
        view.showError(e.getMessage());
    }

    @Override
    public void onComplete() {
        // Completion only logs, because the view was already updated in onNext or onError.
        Log.e("onCom","");
    }

    public abstract void handleData(T response);
}
