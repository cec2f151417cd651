/*
 * Marker type that bounds which views BasePresenter accepts.
 */
package com.obralio.videoplayer.presenter;

public interface BaseView {
}
