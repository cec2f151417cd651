/*
 * Shows a list of popular videos. The first page loads as soon as the view exists, and the list
 * then grows through load-more requests to PopularPresenter, while pull-to-refresh asks the
 * presenter to refresh. The presenter reports back through showVideos or showError, which stop the
 * spinner, the pending load-more and the refresh indicator. Load-more stays on only while pages
 * are full and fewer than 200 items are held.
 */
package com.obralio.videoplayer.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.baseapp.core.adapter.DividerItemDecoration;
import com.baseapp.core.adapter.LoadMoreAdapter;
import com.common.base.adapter.OnItemClickListener;
import com.base.common.util.CollectionUtils;
import com.common.core.utils.Logger;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.adapter.HotVideoAdapter;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.presenter.PopularPresenter;
import com.obralio.videoplayer.presenter.PopularView;

import java.util.ArrayList;
import java.util.List;

public class TopVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PopularView {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_result_text)
    TextView noResultText;

    private PopularPresenter presenter;
    private HotVideoAdapter videoAdapter;
    private LoadMoreAdapter loadMoreAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_video;
    }

    /**
     * Arguments start as an empty Bundle; this class reads no values from them.
     */
    public static TopVideoFragment newInstance() {
        Bundle args = new Bundle();
        TopVideoFragment fragment = new TopVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewCreated(View view) {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.obralio.videoplayer.R.color.red_600,
                com.obralio.videoplayer.R.color.green_600,
                com.obralio.videoplayer.R.color.blue_600);

        // Starts empty and every page from showVideos is appended; clicks pass the whole list with
        // the tapped index to the host, which must be a MainActivityPlay.
        videoAdapter = new HotVideoAdapter(context, new ArrayList<VideoItem>(), new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(int position, VideoItem item) {
                ((MainActivityPlay) getActivity()).playVideo(videoAdapter.getItems(), position);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context));

        loadMoreAdapter = new LoadMoreAdapter(recyclerView, videoAdapter, R.layout.item_load_more,
                new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // presenter is read only when load-more fires; it is assigned at the end
                        // of onViewCreated.
                        presenter.loadPopularVideos();
                    }
                });

        recyclerView.setAdapter(loadMoreAdapter);

        // Created after both adapters exist, so the first load's callback finds them set up.
        presenter = new PopularPresenter(context, this);
        presenter.loadPopularVideos();
    }


    @Override
    public void onRefresh() {
        // Hides the no-result text and resets load-more before refreshing; items already in
        // videoAdapter are not cleared here.
        noResultText.setVisibility(View.GONE);
        loadMoreAdapter.reset();
        presenter.refresh();
    }

    @Override
    public void showError() {
        // Ends all three loading indications: the spinner, the pending load-more and
        // pull-to-refresh.
        progressBar.setVisibility(View.GONE);
        loadMoreAdapter.setLoaded();
        swipeLayout.setRefreshing(false);
        noResultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideos(List<VideoItem> list) {
        progressBar.setVisibility(View.GONE);
        loadMoreAdapter.setLoaded();
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (CollectionUtils.isNotEmpty(list)) {
            videoAdapter.addItems(list);
            Logger.debug("Size " + list.size());
            // Keep loading while pages are full, up to 200 videos
            if (list.size() >= 20 && videoAdapter.getItemCount() < 200) {
                loadMoreAdapter.enableLoadMore();
            } else {
                loadMoreAdapter.disableLoadMore();
            }
        } else if (videoAdapter.getItemCount() == 0) {
            // An empty page shows the no-result text only while no earlier page filled the list.
            noResultText.setVisibility(View.VISIBLE);
        }
    }
}
