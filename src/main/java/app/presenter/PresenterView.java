/*
 * Screen-side operations that BaseObserver calls while a request runs and when it ends.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;
public interface PresenterView {
    void showError(String msg);
    void hideLoading();
    void addDisposable(Disposable disposable);
    void showNoData();
}
