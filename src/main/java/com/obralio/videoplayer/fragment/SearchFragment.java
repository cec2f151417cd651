/*
 * Runs a video search screen with two parts: a search view whose typed text drives suggestion
 * lookups through SearchPresenter, and a result list that grows page by page as the presenter
 * calls showVideos. Results build up in HotVideoAdapter, which LoadMoreAdapter wraps; its
 * load-more callback asks the presenter for the next page. The presenter is created last in
 * onViewCreated, after the listeners that use it are attached, so those listeners rely on no user
 * event arriving before setup finishes. On destroy, up to the first sixty results go to
 * VideoCache, and onViewCreated seeds the list from VideoCache when it holds any videos.
 */
package com.obralio.videoplayer.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.baseapp.core.adapter.DividerItemDecoration;
import com.baseapp.core.adapter.LoadMoreAdapter;
import com.common.base.adapter.OnItemClickListener;
import com.baseapp.core.util.AppUtils;
import com.base.common.util.CollectionUtils;
import com.common.core.utils.Logger;
import com.base.common.util.NetworkUtils;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.adapter.HotVideoAdapter;
import com.obralio.videoplayer.adapter.SuggestionAdapter;
import com.obralio.videoplayer.customView.searchview.SearchView;
import com.obralio.videoplayer.data.VideoCache;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.presenter.SearchPresenter;
import com.obralio.videoplayer.presenter.SearchResultView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements SearchResultView {

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_result_text)
    TextView noResultText;

    /**
     * Holds every result shown so far, across pages; item clicks and the cache copy in onDestroy
     * both read this list.
     */
    private HotVideoAdapter videoAdapter;
    /**
     * Wraps videoAdapter with the item_load_more row; showVideos and performSearch switch its
     * loading state.
     */
    private LoadMoreAdapter loadMoreAdapter;
    private SuggestionAdapter suggestionAdapter;

    private SearchPresenter searchPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onViewCreated(View view) {

        initSearchView();

        List<VideoItem> videoItemList;

        // Seeds the list with cached videos when the cache has any, so earlier results show before
        // a new search; otherwise the list starts empty.
        if (CollectionUtils.isNotEmpty(VideoCache.getCachedVideos())) {
            videoItemList = VideoCache.getCachedVideos();
        } else {
            videoItemList = new ArrayList<>();
        }

        // Passes the whole current result list with the tapped index; the cast requires the host
        // activity to be a MainActivityPlay.
        videoAdapter = new HotVideoAdapter(context, videoItemList, new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(int position, VideoItem videoItem) {
                ((MainActivityPlay) getActivity()).playVideo(videoAdapter.getItems(), position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setHasFixedSize(true);

        loadMoreAdapter = new LoadMoreAdapter(recyclerView, videoAdapter, R.layout.item_load_more,
                new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        searchPresenter.loadVideos();
                    }
                });
        recyclerView.setAdapter(loadMoreAdapter);
        // No query has run yet, so load-more stays off until showVideos receives a full page.
        loadMoreAdapter.disableLoadMore();
        searchPresenter = new SearchPresenter(context, this);

    }

    public void initSearchView() {
        // Suggestions start empty; tapping one copies its text into the query field through
        // setQuery.
        suggestionAdapter = new SuggestionAdapter(context, new ArrayList<>(), new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String item) {
                searchView.setQuery(item);
            }
        });
        searchView.setHint(getString(R.string.hint_search_text));
        searchView.setAdapter(suggestionAdapter);
        searchView.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void onSearchClick() {
                performSearch();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                performSearch();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty field clears the shown suggestions and stops any running lookup; any
                // other text starts a suggestion lookup for that text.
                if (TextUtils.isEmpty(newText)) {
                    Logger.info("isEmpty");
                    suggestionAdapter.clearItems();
                    searchPresenter.cancelSuggestionThread();
                } else {
                    searchPresenter.startSuggestionThread(context, newText);
                }
                return true;
            }
        });

        searchView.setOnClearClickListener(new SearchView.OnClearClickListener() {
            @Override
            public void onClearClick() {
                suggestionAdapter.clearItems();
            }
        });
    }

    private void performSearch() {
        // A search runs only with a non-empty query and a network connection; otherwise the list
        // stays as it is, yet suggestions still close and the interstitial is still requested.
        if (!TextUtils.isEmpty(searchView.getQuery()) && NetworkUtils.isNetworkAvailable(context)) {
            noResultText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // reset runs before setQuery so that any load-more state from the previous query is
            // cleared before the new query is handed over.
            loadMoreAdapter.reset();
            searchPresenter.setQuery(searchView.getQuery().toString());
        }
        searchView.closeSuggestions();
        ((MainActivityPlay) getActivity()).showInterstitialAd();
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void showVideos(List<VideoItem> list) {
        // Each page ends any pending load-more and is appended to the existing items, not swapped
        // in.
        loadMoreAdapter.setLoaded();
        videoAdapter.addItems(list);
        progressBar.setVisibility(View.GONE);
        // A full page of 10 results means more may follow
        if (list.size() == 10) {
            loadMoreAdapter.enableLoadMore();
        } else {
            loadMoreAdapter.disableLoadMore();
            // Only a short page can reveal the no-result text, and only when no earlier page added
            // items: a first page of 0 shows it, but a last page of 3 after 20 results does not.
            if (videoAdapter.getItemCount() == 0) {
                noResultText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showError() {
        // Stops the spinner and shows the no-result text; load-more state and existing items are
        // left as they are.
        progressBar.setVisibility(View.GONE);
        noResultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuggestions(List<String> list) {
        suggestionAdapter.setItems(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppUtils.cleanUp(context);

        // Cache at most the first 60 videos in the background, from a copy taken here: the live
        // list stays with the UI thread. The end index is min(count, 60): with 45 items this is
        // subList(0, 45), and with 150 items it is subList(0, 60).
        final List<VideoItem> cached = new ArrayList<>(videoAdapter.getItems().subList(0, videoAdapter.getItemCount() < 60 ? videoAdapter.getItemCount() : 60));
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoCache.saveVideos(cached);
            }
        }).start();
    }
}
