package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import org.junit.Test;

public class ServerActivityTest extends AppTestBase {

    @Test
    public void chosenServerIsTheEndpointOfTheNextPrint() throws Exception {
        LoginActivity login = LoginActivityTest.submit("mario.rossi@example.com", "secret");
        waitFor(login::isFinishing);

        ServerActivity activity = launch(ServerActivity.class, next(login, ServerActivity.class));
        RecyclerView list = activity.findViewById(R.id.serverRecyclerView);
        // The adapter is set only once the server list has loaded, so rows exist only after this
        // wait.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Sede centrale", ((CheckedTextView) row(list, 0)).getText().toString());
        row(list, 1).performClick();
        clickText(activity, R.string.confirm);

        next(activity, DashboardActivity.class);
        assertEquals("127.0.0.3", PreferenceUtils.getIP());
        FinishActivityTest.print("Print and follow");
        assertEquals("127.0.0.3", new Gson().fromJson(jobsLog().trim(), JsonObject.class).get("endpoint").getAsString());
    }
}
