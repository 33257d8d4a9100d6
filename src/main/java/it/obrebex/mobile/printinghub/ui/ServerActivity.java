/*
 * Fetches the server list on creation and shows it through a ServerAdapter. On confirm it stores
 * the IP address of the selected server and moves on with showDetails. The swipe layout serves
 * only as a loading spinner. The selection state lives on the Server items, and the servers field
 * holds the same list object the adapter was given.
 */
package it.obrebex.mobile.printinghub.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.adapters.BaseViewHolder;
import it.obrebex.mobile.printinghub.adapters.ServerAdapter;
import it.obrebex.mobile.printinghub.model.SelectableItem;
import it.obrebex.mobile.printinghub.model.Server;
import it.obrebex.mobile.printinghub.network.BPrintCallback;
import it.obrebex.mobile.printinghub.network.NetworkManager;
import it.obrebex.mobile.printinghub.utils.Log;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Choice of the server whose address each print sends as its endpoint.
 */
public class ServerActivity extends BaseActivity implements BaseViewHolder.OnItemSelectedListener {

    public static final String TAG = "ServerActivity";

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private List<Server> servers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        swipeRefreshLayout = findViewById(R.id.serverSwipeContainer);
        // Pull-to-refresh is turned off; the layout is driven only through setRefreshing.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_light, R.color.colorPrimaryDark, R.color.colorPrimaryLight);

        recyclerView = findViewById(R.id.serverRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                new LinearLayoutManager(this).getOrientation()));

        setTitle(getString(R.string.activity_title_server));

        getServers();
    }

    private void getServers() {
        swipeRefreshLayout.setRefreshing(true);

        // Checked in both callbacks so that nothing is updated once the activity is no longer
        // reachable.
        WeakReference<ServerActivity> serverActivityWeakReference = new WeakReference<>(ServerActivity.this);

        NetworkManager.getInstance(10, 30)
                .getServerList(new BPrintCallback<List<Server>>() {
                    @Override
                    public void success(List<Server> result, Response response) {
                        if (serverActivityWeakReference.get() == null) {
                            return;
                        }

                        // Storing the reply's list keeps doConfirm reading the same objects the
                        // adapter was given.
                        servers = result;
                        recyclerView.setAdapter(new ServerAdapter(ServerActivity.this, result));
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failure(Throwable t) {
                        if (serverActivityWeakReference.get() == null) {
                            return;
                        }

                        // failureShowUtils reports the error against the swipe layout, and the
                        // spinner is then stopped.
                        failureShowUtils(swipeRefreshLayout, t);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemSelected(SelectableItem item) {
        // The selection is only logged here; the choice is read from the items at confirm time.
        Log.d(TAG, "Selected server: " + item);
    }

    public void doConfirm(View view) {
        // Every selected server is written in list order, so with more than one selected the last
        // one's address is kept. With none selected, the stored IP is left unchanged and
        // showDetails still runs.
        for (Server server : servers) {
            if (server.isSelected()) {
                PreferenceUtils.setIP(server.getIpAddress());
            }
        }
        showDetails();
    }
}
