package app.presenter;

import m.a.n.Disposable;

public interface PresenterView {
    void showError(String msg);
    void hideLoading();
    void addDisposable(Disposable disposable);
    void showNoData();
}
