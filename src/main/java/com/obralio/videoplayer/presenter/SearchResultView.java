/*
 * Callbacks through which a search screen receives found videos, an error, or suggestion strings.
 */
package com.obralio.videoplayer.presenter;

import com.obralio.videoplayer.entity.VideoItem;

import java.util.List;

public interface SearchResultView extends BaseView {
        void showVideos(List<VideoItem> videoItemList);

        void showError();

        void showSuggestions(List<String> suggest);
}
