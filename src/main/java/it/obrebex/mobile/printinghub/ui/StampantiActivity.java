/*
 * Loads the printer list from the network into a selectable RecyclerView and hands the chosen
 * printers on. onCreate builds the swipe-refresh container and the list, then calls getStampanti.
 * The pull-to-refresh gesture also calls getStampanti, and each successful load replaces the
 * adapter with a new PrinterAdapter. doSelectedCentroDiCosto copies that adapter's selection into
 * the static BPrint.stampanti and calls showFinish, so it does nothing until a load has set the
 * adapter.
 */
package it.obrebex.mobile.printinghub.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.adapters.BaseViewHolder;
import it.obrebex.mobile.printinghub.adapters.PrinterAdapter;
import it.obrebex.mobile.printinghub.model.SelectableItem;
import it.obrebex.mobile.printinghub.model.Stampante;
import it.obrebex.mobile.printinghub.network.BPrintCallback;
import it.obrebex.mobile.printinghub.network.NetworkManager;
import it.obrebex.mobile.printinghub.utils.NetworkUtil;
import it.obrebex.mobile.printinghub.utils.SnackBarUtils;

import java.util.List;

import retrofit2.Response;

public class StampantiActivity extends BaseActivity implements BaseViewHolder.OnItemSelectedListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Null until the first successful load, and replaced on every reload, so a refresh drops any
     * earlier selection.
     */
    PrinterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampanti);

        swipeRefreshLayout = findViewById(R.id.stampSwipeContainer);
        swipeRefreshLayout.setOnRefreshListener(
                () -> getStampanti()
        );
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_light,
                R.color.colorPrimaryDark, R.color.colorPrimaryLight);
        // Shows the spinner at once, before the first request answers.
        swipeRefreshLayout.setRefreshing(true);

        recyclerView = findViewById(R.id.stampRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // A new LinearLayoutManager is vertical by default, so the dividers match the list's
        // vertical layout.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), new LinearLayoutManager(this).getOrientation());
        recyclerView.addItemDecoration(itemDecoration);

        setTitle(getString(R.string.activity_title_stampanti));

        getStampanti();
    }

   private void getStampanti(){
        swipeRefreshLayout.setRefreshing(true);

       NetworkManager.getInstance(10, 30).getStampanti(new BPrintCallback<List<Stampante>>() {
           @Override
           public void success(List<Stampante> stampanti, Response response) {
                // A null list stops the spinner and shows nothing.
                if ( stampanti == null){
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
               // When the current getCurrentCentroDiCosto() permission has printFollow equal to 0,
               // the entry at index 0 is removed before display; a list of three printers then
               // shows only the last two.
               if(getCurrentCentroDiCosto().getPermesso().getPrintFollow() == 0)
                   stampanti.remove(0);

               adapter = new PrinterAdapter(StampantiActivity.this, stampanti);
               recyclerView.setAdapter(adapter);
               swipeRefreshLayout.setRefreshing(false);
           }

           @Override
           public void failure(Throwable t) {
               // The base class shows the error, and the spinner is stopped afterwards.
               failureShowUtils(swipeRefreshLayout,t);
               swipeRefreshLayout.setRefreshing(false);
           }
       });
    }

    public void doSelectedCentroDiCosto(View view) {
        if (NetworkUtil.isNetworkAvailable(this)){
            // Before a load has completed there is no adapter, and the tap is silently ignored.
            if(adapter!=null && adapter.getSelectedItems()!=null){
                // The result goes into the static BPrint.stampanti, which is shared beyond this
                // activity; the cast assumes the selected items are Stampante objects.
                BPrint.stampanti = (List<Stampante>) adapter.getSelectedItems();
                showFinish();
            }
        }else{
            SnackBarUtils.showSnackbarTypeOne(swipeRefreshLayout, getResources().getString(R.string.error_connection));
        }
    }

    @Override
    public void onItemSelected(SelectableItem item) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
