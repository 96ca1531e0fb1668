package com.lorrotec.myrouteapp;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrotec.myrouteapp.objects.TrackLocal;

import java.util.ArrayList;

import prefs.NetworkMonitor;
import repository.TripRepository;

/**
 * The upload queue: lists the finished tracks that wait for upload. Pulling to refresh starts
 * UploadService_ and reloads the list; an empty queue shows the no-results view.
 */
public abstract class BaseQueueActivity extends AppCompatActivity {

    NetworkMonitor networkMonitor;
    TripRepository repository;

    Toolbar toolbar;
    SwipeRefreshLayout refreshLayout;
    ListView queueList;
    LinearLayout noResults;
    TextView resultSubtext;

    private ArrayAdapter<String> adapter;

    void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(R.string.queue_title);
    }

    void setupRefresh() {
        refreshLayout.setOnRefreshListener(this::refreshQueue);
    }

    void setupQueueList() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        queueList.setAdapter(adapter);
    }

    /** The list is reloaded whenever the screen shows, e.g. after the uploads that a refresh started. */
    @Override
    protected void onResume() {
        super.onResume();
        loadQueue();
    }

    /** Shows the tracks waiting for upload, or the no-results view when there are none. */
    void loadQueue() {
        adapter.clear();
        for (TrackLocal track : repository.getDatabase().getTracksToUpload()) {
            adapter.add(track.getName());
        }
        noResults.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Starts the upload of the queued tracks and reloads the list. */
    void refreshQueue() {
        UploadService_.createIntentBuilder(this).start();
        loadQueue();
        refreshLayout.setRefreshing(false);
    }
}
