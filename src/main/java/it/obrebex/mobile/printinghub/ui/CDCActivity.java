/*
 * Lists the user's cost centres and lets the user pick one as the account's current cost centre.
 * onCreate sets up the list and a refresh spinner, then getCentriDiCosto asks NetworkManager for
 * the centres. On success the centre matching the stored id is marked selected, and the list is
 * saved in BPrint.centriDiCosto and shown through CDCAdapter. Tapping an item stores it at once
 * through AccountUtils.setCDC, so the confirm action only has to close the screen.
 */
package it.obrebex.mobile.printinghub.ui;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.adapters.BaseViewHolder;
import it.obrebex.mobile.printinghub.adapters.CDCAdapter;
import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.SelectableItem;
import it.obrebex.mobile.printinghub.network.BPrintCallback;
import it.obrebex.mobile.printinghub.network.NetworkManager;
import it.obrebex.mobile.printinghub.utils.Log;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

public class CDCActivity extends BaseActivity implements BaseViewHolder.OnItemSelectedListener {

    public static final String TAG = "CDCActivity";

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centro_di_costo);

        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network work on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        swipeRefreshLayout = findViewById(R.id.cdcSwipeContainer);
        // Pull-to-refresh gesture is disabled
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this::getCentriDiCosto);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_light, R.color.colorPrimaryDark, R.color.colorPrimaryLight);
        swipeRefreshLayout.setRefreshing(true);

        recyclerView = findViewById(R.id.cdcRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                new LinearLayoutManager(this).getOrientation()));

        setTitle(getString(R.string.activity_title_cdc));

        getCentriDiCosto();
    }

    private void getCentriDiCosto() {
        swipeRefreshLayout.setRefreshing(true);

        WeakReference<CDCActivity> cdcActivityWeakReference = new WeakReference<>(CDCActivity.this);

        NetworkManager.getInstance(10, 30)
                .getCentriDiCosto(new BPrintCallback<List<CentroDiCosto>>() {
                    @Override
                    public void success(List<CentroDiCosto> result, Response response) {
                        CDCActivity cdcActivity = cdcActivityWeakReference.get();

                        // The centre with the matching id is marked before the adapter is built,
                        // so the adapter receives the current choice already selected.
                        for (CentroDiCosto cdc : result) {
                            if ( cdc.getId().intValue() == AccountUtils.getCDCId() ) {
                                cdc.setSelected(true);
                            }
                        }

                        // The list is stored globally before the activity check, so
                        // getCurrentCentroDiCosto in BaseActivity can use it even after this
                        // screen is gone.
                        BPrint.centriDiCosto = result;

                        if (cdcActivity == null) {
                            return;
                        }

                        CDCAdapter adapter = new CDCAdapter(CDCActivity.this, result);
                        recyclerView.setAdapter(adapter);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failure(Throwable t) {
                        // The error is reported before the weak reference is checked, and the
                        // spinner is stopped only while the activity is still reachable.
                        failureShowUtils(swipeRefreshLayout, t);

                        CDCActivity cdcActivity = cdcActivityWeakReference.get();
                        if (cdcActivity == null) {
                            return;
                        }

                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemSelected(SelectableItem item) {
        Log.d(TAG, "Selected CDC: "+item);
        AccountUtils.setCDC((CentroDiCosto) item);
    }

    public void doSelectedCentroDiCosto(View view) {
        finish();
    }
}
