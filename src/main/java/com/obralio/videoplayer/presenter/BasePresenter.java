/*
 * Holds the view a presenter reports to; the view is fixed at construction.
 */
package com.obralio.videoplayer.presenter;

public class BasePresenter<T extends BaseView> {
        private T view;

        public BasePresenter(T view) {
                this.view = view;
        }

        public T getView() {
                return view;
        }
}
