/*
 * Wraps the server's REST interface in callback methods for login, permissions, cost centers,
 * printers, server state, page counts and credit, and starts the upload and print background
 * tasks. Each instance builds its own Retrofit client against the domain URL stored in
 * preferences. Most replies carry JSON text inside an XML body: the SimpleXml converter produces
 * the wrapper, getText() yields the JSON, and Gson turns it into model objects. Many requests take
 * their ids from AccountUtils, so they rely on an account saved earlier, for example by a
 * successful login.
 */
package it.obrebex.mobile.printinghub.network;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.LoginElements;
import it.obrebex.mobile.printinghub.model.Permesso;
import it.obrebex.mobile.printinghub.model.Server;
import it.obrebex.mobile.printinghub.model.Stampante;
import it.obrebex.mobile.printinghub.model.User;
import it.obrebex.mobile.printinghub.utils.Log;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetAuthenticator;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class NetworkManager {

    public static final String TAG = "NetworkManager";

    /**
     * Used only as the write timeout and in milliseconds, so writes get 60 seconds, while connect
     * and read timeouts are passed in seconds.
     */
    private static final int TIMEOUT = 60000;

    public RestService restService;

    /**
     * The base URL is read here, so only a new instance picks up a changed domain preference.
     */
    private NetworkManager(int connection_timeout, int read_timeout) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceUtils.getDomainUrl())
                .client(setHttpClient(connection_timeout,read_timeout))
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        restService = retrofit.create(RestService.class);
    }

    private OkHttpClient setHttpClient(int connection_timeout, int read_timeout) {
        HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor();
        // HEADERS logs request and response lines and headers but not bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);


        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .proxyAuthenticator(new JavaNetAuthenticator())
                .connectTimeout(connection_timeout, TimeUnit.SECONDS)
                .readTimeout(read_timeout,TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .build();


    }


    @NonNull
    public static synchronized NetworkManager recreate() {
        // Default timeouts: 10 seconds to connect and 45 seconds to read. Each call builds a fresh
        // client rather than reusing one.
        return new NetworkManager(10 , 45);
    }


    @NonNull
    public static synchronized NetworkManager getInstance(int connection_timeout, int read_timeout) {
        // Also returns a new instance every time. The print task calls it with 180 seconds for
        // both timeouts.
        return new NetworkManager(connection_timeout,read_timeout);
    }




    /**
     * Sends the credentials and, on a 2xx reply, parses the body text as a User. The account is
     * stored only when the user is enabled for the mobile app, but success is reported either way,
     * so callers must check that flag themselves.
     */
    public void doLogin(final String login, final String password, final BPrintCallback<User> loginCallback) {
        // On Android, Retrofit runs the request off the calling thread and delivers both callbacks
        // on the main thread.
        this.restService.login(login, password).enqueue(new Callback<XMLStringResponse>() {
            @Override
            public void onResponse(Call<XMLStringResponse> call, Response<XMLStringResponse> response) {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    User user = gson.fromJson(response.body().getText(), User.class);
                    Log.d(TAG, user.toString());
                    if(user.isEnabledForMobileApp()){
                        AccountUtils.saveAccount(login, password, user);
                    }
                    loginCallback.success(user, response);

                } else {
                    // Non-2xx replies carry no detail to the caller: the error is a plain
                    // Exception without a message.
                    loginCallback.failure(new Exception());
                }
            }

            @Override
            public void onFailure(Call<XMLStringResponse> call, Throwable t) {
                Log.e(TAG, "Error while login ", t);
                loginCallback.failure(t);
            }
        });
    }


    /**
     * Unlike doLogin, the saved account uses the login and password returned in the User. The ones
     * passed in only authenticate the badge request.
     */
    public void doLoginByPin(final String login, final String password, String pin, final BPrintCallback<User> loginCallback) {
        this.restService.authUserBadge(login,password,pin).enqueue(new Callback<XMLStringResponse>() {
            @Override
            public void onResponse(Call<XMLStringResponse> call, Response<XMLStringResponse> response) {

                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    User user = gson.fromJson(response.body().getText(), User.class);
                    Log.d(TAG, user.toString());
                    if(user.isEnabledForMobileApp()){
                        AccountUtils.saveAccount(user.getLogin(), user.getPassword(), user);
                    }
                    loginCallback.success(user, response);
                } else {
                    loginCallback.failure(new Exception());
                }
            }

            @Override
            public void onFailure(Call<XMLStringResponse> call, Throwable t) {
                Log.e(TAG, "Error while login ", t);
                loginCallback.failure(t);
            }
        });
    }

    /**
     * Fetches the login screen elements for a login name; no account is saved.
     */
    public void getLoginElements(String login, final BPrintCallback<LoginElements> loginElementsCallback) {
        this.restService.getLoginElements(login).enqueue(new Callback<XMLStringResponse>() {
            @Override
            public void onResponse(Call<XMLStringResponse> call, Response<XMLStringResponse> response) {

                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    LoginElements loginElements = gson.fromJson(response.body().getText(), LoginElements.class);
                    loginElementsCallback.success(loginElements, response);

                } else {
                    loginElementsCallback.failure(new Exception());
                }
            }

            @Override
            public void onFailure(Call<XMLStringResponse> call, Throwable t) {
                Log.e(TAG, "Error while login ", t);
                loginElementsCallback.failure(t);
            }
        });
    }




    /**
     * Every permission fetched here is flagged as a user permission, which getPrintedPages later
     * uses to pick the per-user count request.
     */
    public void getPermesso(final BPrintCallback<Permesso> permessoBPrintCallback) {
        Log.d(TAG, "Getting permission for user: " + AccountUtils.getUserId());
        this.restService.getUserPermission(AccountUtils.getUserId(),AccountUtils.getGroupId(), AccountUtils.getBlueId()).enqueue(new Callback<XMLStringResponse>() {
            @Override
            public void onResponse(Call<XMLStringResponse> call, Response<XMLStringResponse> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    Permesso permesso = gson.fromJson(response.body().getText(), Permesso.class);
                    permesso.setUserPermission(true);
                    Log.d(TAG, "User permission: " + permesso);
                    permessoBPrintCallback.success(permesso, response);

                } else {
                    Log.e(TAG, "Error while getting permission");
                    permessoBPrintCallback.failure(new Exception());
                }
            }

            @Override
            public void onFailure(Call<XMLStringResponse> call, Throwable t) {
                Log.e(TAG, "Error while getting permission", t);
                permessoBPrintCallback.failure(t);
            }
        });
    }

    public void getCentriDiCosto(final BPrintCallback<List<CentroDiCosto>> centroDiCostoBPrintCallback) {
        Log.d(TAG, "Getting list of Centri di Costo for user: " + AccountUtils.getUserId());
        this.restService.getUserCentriDiCosto(AccountUtils.getUserId(), AccountUtils.getBlueId()).enqueue(new Callback<XMLStringResponse>() {
            @Override
            public void onResponse(Call<XMLStringResponse> call, Response<XMLStringResponse> response) {

                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the element type, so Gson builds CentroDiCosto objects.
                    // An empty JSON array ends up holding only the personal entry added below.
                    List<CentroDiCosto> centroDiCostoList = gson.fromJson(response.body().getText(), new TypeToken<List<CentroDiCosto>>() {
                    }.getType());
                    // Adds a personal entry with id 0 and the app-wide BPrint.permesso before
                    // sorting, so it is placed by CentroDiCosto's ordering like the other entries.
                    centroDiCostoList.add(new CentroDiCosto(0,BPrint.context.getResources().getString(R.string.cdc_personal_descr),BPrint.permesso));
                    Collections.sort(centroDiCostoList);
                    Log.d(TAG, "List of Centri di Costo: " + centroDiCostoList);
                    centroDiCostoBPrintCallback.success(centroDiCostoList, response);

                } else {
                    Log.e(TAG, "Error while getting Centri di costo");
                    centroDiCostoBPrintCallback.failure(new Exception());
                }
            }

            @Override
            public void onFailure(Call<XMLStringResponse> call, Throwable t) {
                Log.e(TAG, "Error while getting Centri di costo", t);
                centroDiCostoBPrintCallback.failure(t);
            }
        });
    }

    public void getStampanti(final BPrintCallback<List<Stampante>> stampanteBPrintCallback) {
        Log.d(TAG, "Getting list of Printers for user: " + AccountUtils.getUserId());
        this.restService.getUserStampanti(AccountUtils.getUserId(), AccountUtils.getBlueId()).enqueue(new Callback<XMLStringResponse>() {
            @Override
            public void onResponse(Call<XMLStringResponse> call, Response<XMLStringResponse> response) {
                // Returning early means the parsing below runs only on a 2xx reply.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Error while getting stampanti");
                    stampanteBPrintCallback.failure(new Exception());
                    return;
                }
                Gson gson = new Gson();
                List<Stampante> stampanteList = gson.fromJson(response.body().getText(), new TypeToken<List<Stampante>>() {
                }.getType());

                // Adds the print-and-follow entry with id "0" and selects it, so the list handed
                // to the caller has at least this one selected printer.
                Stampante stampantePrintAndFollow = new Stampante("0",BPrint.context.getString(R.string.stamapante_print_and_follow));
                stampantePrintAndFollow.setSelected(true);
                stampanteList.add(stampantePrintAndFollow);
                // Stampante's own ordering decides where the added entry ends up.
                Collections.sort(stampanteList);
                Log.d(TAG, "List of Printers: " + stampanteList);
                stampanteBPrintCallback.success(stampanteList, response);
            }

            @Override
            public void onFailure(Call<XMLStringResponse> call, Throwable t) {
                Log.e(TAG, "Error while getting stampanti", t);
                stampanteBPrintCallback.failure(t);

            }
        });

    }


    public void getServerList(final BPrintCallback<List<Server>> serverResponseBPrintCallback) {
        Log.d(TAG, "Getting list of Server for BCID: " + AccountUtils.getBlueId());
        this.restService.getServerList(AccountUtils.getBlueId()).enqueue(new Callback<XMLArrayResponse>() {
            @Override
            public void onResponse(Call<XMLArrayResponse> call, Response<XMLArrayResponse> response) {
                // Any exception here, such as a null body from a non-2xx reply, is reported as
                // success with an empty list. Callers therefore cannot tell an error from having
                // no servers.
                try {
                    serverResponseBPrintCallback.success(response.body().serverResponseList, response);
                } catch (Exception ex) {
                    serverResponseBPrintCallback.success(new ArrayList<Server>(), response);
                }
            }

            @Override
            public void onFailure(Call<XMLArrayResponse> call, Throwable t) {
                Log.e(TAG, "Error while getting servers", t);
                serverResponseBPrintCallback.failure(t);
            }
        });

    }


    public void getServerStatus(final BPrintCallback<Boolean> serverResponseBPrintCallback) {
        Log.d(TAG, "Getting list of Server for BCID: " + AccountUtils.getBlueId());
        this.restService.getServerStatus().enqueue(new Callback<XMLBooleanResponse>() {
            @Override
            public void onResponse(Call<XMLBooleanResponse> call, Response<XMLBooleanResponse> response) {
                // A missing body reports false rather than a failure; only a transport error
                // reaches onFailure.
                Boolean status = false;
                if (response.body() != null) {
                    Gson gson = new Gson();
                    // The text is decoded as a JSON boolean; the text null would give a null
                    // status.
                    status = gson.fromJson(response.body().getText(), Boolean.class);
                }
                serverResponseBPrintCallback.success(status, response);
            }

            @Override
            public void onFailure(Call<XMLBooleanResponse> call, Throwable t) {
                Log.e(TAG, "Error while getting servers", t);
                serverResponseBPrintCallback.failure(t);
            }
        });

    }


    public void getPrintedPages(CentroDiCosto centroDiCosto, boolean daily, final BPrintCallback<Integer> printedPagesCallback) {
        Log.d(TAG, "Getting list of Printed pages for user: " + AccountUtils.getUserId() + " and Centro di Costo : " + centroDiCosto);
        // A user-level permission requests the user's total by user id. Otherwise the cost
        // center's total is requested by the permission id. Both pass the daily flag and the
        // permission's periodicity limit and start.
        Call<XMLIntResponse> call = centroDiCosto.getPermesso().isUserPermission() ? this.restService.getUserTotalCountWithPeriodicityForMobile(daily, AccountUtils.getUserId(), centroDiCosto.getPermesso().getPeriodicitaLimite(), centroDiCosto.getPermesso().getInizioPeriodicita(), AccountUtils.getBlueId()) : this.restService.getCCTotalCountWithPeriodicityForMobile(daily, centroDiCosto.getPermesso().getIdPermesso(), centroDiCosto.getPermesso().getPeriodicitaLimite(), centroDiCosto.getPermesso().getInizioPeriodicita(), AccountUtils.getBlueId());
        call.enqueue(new Callback<XMLIntResponse>() {
            @Override
            public void onResponse(Call<XMLIntResponse> call, Response<XMLIntResponse> response) {
                Gson gson = new Gson();
                // The body text is JSON-decoded to a string and then parsed. A non-numeric value
                // or a null body is reported as a failure.
                int printedPages;
                try {
                    // For example, the body text 42 or "42" decodes to the string "42" and then to
                    // the int 42.
                    printedPages = Integer.parseInt(gson.fromJson(response.body().getText(), String.class));
                } catch (Exception ex) {
                    printedPagesCallback.failure(ex);
                    return;
                }
                printedPagesCallback.success(printedPages, response);
            }

            @Override
            public void onFailure(Call<XMLIntResponse> call, Throwable t) {
                Log.e(TAG, "Error while getting user printed pages", t);
                printedPagesCallback.failure(t);
            }
        });
    }

    public void getCredito(int idCentroDiCosto, final BPrintCallback<Double> creditoBPrintCallback) {
        this.restService.getCredito(idCentroDiCosto, AccountUtils.getBlueId()).enqueue(new Callback<XMLDecimalResponse>() {
            @Override
            public void onResponse(Call<XMLDecimalResponse> call, Response<XMLDecimalResponse> response) {
                Gson gson = new Gson();
                // Same decoding as the page count, and the same failure for a non-numeric value
                // or a null body.
                double credito;
                try {
                    // For example, the text 12.5 becomes the string "12.5" and then the double
                    // 12.5.
                    credito = Double.parseDouble(gson.fromJson(response.body().getText(), String.class));
                } catch (Exception ex) {
                    creditoBPrintCallback.failure(ex);
                    return;
                }
                Log.d(TAG, "Available credit: " + credito);
                creditoBPrintCallback.success(credito, response);
            }

            @Override
            public void onFailure(Call<XMLDecimalResponse> call, Throwable t) {
                Log.e(TAG, "Error while getting Credito", t);
                creditoBPrintCallback.failure(t);
            }
        });
    }

    /**
     * Starts the upload at once with execute() and returns the task, so the caller can keep it or
     * cancel it.
     */
    public AsyncTask uploadFile(String docPath, String docName, String idPermesso, UploadAsyncTask.OnUploadTaskListener onUploadTaskListener) {
        UploadAsyncTask uploadAsyncTask = new UploadAsyncTask(onUploadTaskListener, docPath, docName, idPermesso);
        uploadAsyncTask.execute();
        return uploadAsyncTask;
    }


    /**
     * Starts the print job at once. The task reads the selected printers from BPrint.stampanti
     * when it runs.
     */
    public AsyncTask printAndFollow(PrintAsyncTask.OnPrintAsyncTaskListener onPrintAsyncTaskListener, String idCdc, Permesso permesso, String docName){
       PrintAsyncTask printAsyncTask = new PrintAsyncTask(onPrintAsyncTaskListener,idCdc,permesso, docName);
       printAsyncTask.execute();
       return printAsyncTask;
    }

}
