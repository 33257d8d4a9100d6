package it.obrebex.mobile.printinghub.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.adapters.PermissionAdapter;
import it.obrebex.mobile.printinghub.adapters.PermissionViewHolder;
import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.Permesso;
import it.obrebex.mobile.printinghub.model.PermissionItem;
import it.obrebex.mobile.printinghub.model.PermissionProperty;
import it.obrebex.mobile.printinghub.network.BPrintCallback;
import it.obrebex.mobile.printinghub.network.NetworkManager;
import it.obrebex.mobile.printinghub.utils.AppConstant;
import it.obrebex.mobile.printinghub.utils.FileUtils;
import it.obrebex.mobile.printinghub.utils.Log;
import it.obrebex.mobile.printinghub.utils.NetworkUtil;
import it.obrebex.mobile.printinghub.utils.SnackBarUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Response;

/**
 * Activity che mostra la lista delle opzioni disponibili per procedere alla stampa di un documento.
 * Una volta selezionate le opzioni desiderate dall'utente viene verificata la disponibilità di credito o di copie
 * adeguate per procedere alla stampa e, in caso positivo, l'utente visualizzerà la lista delle stampanti disponibili.
 *
 * @see BaseActivity
 */
public class OptionActivity extends BaseActivity implements PermissionViewHolder.OnItemSelectedListener, EasyPermissions.PermissionCallbacks
{
	/**
	 * TAG identificativo dell'activity all'intero dell'activity stack e/o nella gestione del logging
	 */
	public static final String TAG = OptionActivity.class.getSimpleName();

	private RecyclerView 				recyclerView;
	private Button						continueButton;
	private TextView					descrCdc;
	private PermissionAdapter 			permissionAdapter;
	private SwipeRefreshLayout			swipeRefreshLayout;
	private String						docPath, docName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		recyclerView 			= findViewById(R.id.detailRecyclerView);
		continueButton 			= findViewById(R.id.continuePrintButton);
		swipeRefreshLayout 	= findViewById(R.id.detailSwipeContainer);
		descrCdc				= findViewById(R.id.detailDescrCDC);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);

		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_light, R.color.colorPrimaryDark, R.color.colorPrimaryLight);
		swipeRefreshLayout.setOnRefreshListener(this::getPermessi);

		// Setto il listner di click sull'edit della descrizione del CDC
		findViewById(R.id.detailEditCdc).setOnClickListener(v -> startActivity(new Intent(OptionActivity.this, CDCActivity.class)));

		// The intent is read before the swipe gesture is turned off, so any document it brings is
		// already set when onResume runs.
		processIntent(getIntent());

		// Pull-to-refresh is turned off for the user; the spinner is still driven in code through
		// setRefreshing.
		swipeRefreshLayout.setEnabled(false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so coming back from CDCActivity reloads the permission and cost
		// centres and shows the document again.
		getPermessi();
		handleDocument();
	}

	@Override
	protected void processIntent(@NonNull Intent intent)
	{
		Log.d(TAG, "processIntent(" + intent + ")");
		if(intent.getAction() != null)
		{
			switch(intent.getAction())
			{
				case AppConstant.ACTION_DOCUMENT:
				{
					handleDocument();
					break;
				}
				case AppConstant.ACTION_CAMERA:
				{
					Bundle extras = intent.getExtras();
					if(extras == null)
						return;
					String filePath = extras.getString(AppConstant.DASHBOARD_URI);
					if(!TextUtils.isEmpty(filePath))
					{
						// setDocumentDirectly replaces this URI right away with a file URI built
						// from the same path.
						BPrint.docUri = Uri.parse(filePath);
						setDocumentDirectly(filePath);
					}
					break;
				}
				case AppConstant.ACTION_PRINT_ATTACHMENT:
				{
					setDocumentDirectly(getFileToPrint());
					break;
				}
				case AppConstant.ACTION_DOC_FROM_DASHBOARD:
				{
					Bundle extras = intent.getExtras();
					if(extras == null)
						return;
					String filePath = extras.getString(AppConstant.DASHBOARD_URI);
					if(!TextUtils.isEmpty(filePath))
					{
						Uri uri = Uri.parse(filePath);
						// When detectUri finds no path for the URI, the raw path is wrapped in a
						// FileProvider URI under this package's authority; otherwise the URI is
						// kept as it is.
						BPrint.docUri = (TextUtils.isEmpty(FileUtils.detectUri(uri))) ? FileProvider.getUriForFile(this, AppConstant.FILE_PROVIDER, new File(filePath)) : uri;
						setDocumentInPage();
					}
					break;
				}
			}
		}
		else
			super.processIntent(intent);
	}

	/**
	 * Verifica se lo user ha uno o più centri di costo associati ad esso e, in caso positivo, va a settare il centro
	 * di costo correntemente selezionato e a refreshare l'interfaccia di permessi con quelli associati al centro di costo
	 * selezionato.
	 */
	private void getCentriDiCosto()
	{
		// A weak reference stops the pending request from keeping the activity alive; each
		// callback returns early once the activity is gone.
		WeakReference<OptionActivity> activityRef = new WeakReference<>(this);
		NetworkManager.getInstance(10, 30).getCentriDiCosto(new BPrintCallback<List<CentroDiCosto>>()
		{
			@Override
			public void success(List<CentroDiCosto> centriDiCosto, Response response)
			{
				// The global list is stored before the activity check, so it is updated even when
				// no screen is left to show it.
				BPrint.centriDiCosto = centriDiCosto;
				if(activityRef.get() == null)
					return;
				setPermesso(getCurrentCentroDiCosto());

				// Continue is enabled here only when a document is already set; setDocumentInPage
				// handles the reverse order.
				if(!TextUtils.isEmpty(docName) && !TextUtils.isEmpty(docPath))
					continueButton.setEnabled(true);
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void failure(Throwable error)
			{
				if(activityRef.get() == null)
					return;
				failureShowUtils(swipeRefreshLayout, error);
				swipeRefreshLayout.setRefreshing(false);

				// On failure the screen falls back to a cost centre with id 0, the personal
				// description and the last stored permission.
				setPermesso(new CentroDiCosto(0, getResources().getString(R.string.cdc_personal_descr), BPrint.permesso));
			}
		});
	}

	/**
	 * Controlla se l'utente possa visionare le configurazioni dei permessi associati al proprio centro di costo e, se
	 * si, setta il permesso associato alla selezione del centro di costo.
	 */
	private void getPermessi()
	{
		if(!checkAccount())
			return;
		swipeRefreshLayout.setRefreshing(true);

		WeakReference<OptionActivity> activityRef = new WeakReference<>(this);
		NetworkManager.getInstance(10, 30).getPermesso(new BPrintCallback<Permesso>()
		{
			@Override
			public void success(Permesso permesso, Response response)
			{
				if(activityRef.get() == null)
					return;
				BPrint.permesso = permesso;
				// Cost centres are loaded only after the permission succeeds, so the spinner stays
				// on until both are done.
				getCentriDiCosto();
			}

			@Override
			public void failure(Throwable error)
			{
				if(activityRef.get() == null)
					return;
				failureShowUtils(swipeRefreshLayout, error);
				swipeRefreshLayout.setRefreshing(false);

				// An empty adapter is attached so the list is never left with no adapter.
				if(permissionAdapter == null)
				{
					List<PermissionItem> permissionItems = new ArrayList<>();
					permissionAdapter = new PermissionAdapter(OptionActivity.this, permissionItems);
					recyclerView.setAdapter(permissionAdapter);
				}
			}
		});
	}

	/**
	 * Verifica se ci siano i fondi adeguati per completare la stampa, altrimenti lancia un warning all'utente su
	 * fondi insufficienti per la stampa
	 */
	private void checkForCredito()
	{
		WeakReference<OptionActivity> activityRef = new WeakReference<>(this);

		NetworkManager.getInstance(10, 30).getCredito(getCurrentCentroDiCosto().getPermesso().getIdPermesso(), new BPrintCallback<Double>()
		{
			@Override
			public void success(Double result, Response response)
			{
				if(activityRef.get() == null)
					return;
				// The credit must be strictly positive; zero or a negative balance shows the
				// no-funds message.
				if(result > 0)
					showPrinters();
				else
					Toast.makeText(OptionActivity.this, R.string.error_no_fundings, Toast.LENGTH_LONG).show();
			}

			@Override
			public void failure(Throwable error)
			{
				if(activityRef.get() == null)
					return;
				failureShowUtils(swipeRefreshLayout, error);
			}
		});
	}

	/**
	 * Verifica che l'utente possa effettuare un'altra stampa a colori o in bianco e nero considerando il numero di stampe
	 * effettuate e, se è possibile effettuare un'altra di quella tipologia, viene mostrata all'user la lista di stampanti.
	 *
	 * @param permissionItem dell'item del pannello selezionato
	 *
	 * @param isColor true se la stampa è a colori, false se in bianco e nero
	 */
	private void checkForCopies(PermissionItem permissionItem, boolean isColor)
	{
		WeakReference<OptionActivity> activityRef = new WeakReference<>(this);
		NetworkManager.getInstance(10, 30).getPrintedPages(getCurrentCentroDiCosto(), isColor, new BPrintCallback<Integer>()
		{
			@Override
			public void success(Integer copiesDone, Response response)
			{
				if(activityRef.get() == null)
					return;
				// The printed count must be strictly below the limit for the chosen mode, e.g. a
				// limit of 10 allows a print at 9 copies done and refuses it at 10.
				if((!isColor && copiesDone < permissionItem.permesso.getMaxCopieBn()) || (isColor && copiesDone < permissionItem.permesso.getMaxCopieColore()))
					showPrinters();
				else
					Toast.makeText(OptionActivity.this, R.string.msg_attention_copies, Toast.LENGTH_LONG).show();
			}

			@Override
			public void failure(Throwable error)
			{
				if(activityRef.get() == null)
					return;
				failureShowUtils(swipeRefreshLayout, error);
			}
		});
	}

	/**
	 * Verifica che la connessione sia disponibile e, in caso positivo, controlla il credito o il numero di copie
	 * disponibili prima di mostrare le stampanti.
	 *
	 * @see NetworkUtil
	 *
	 * @param view la  view che ha causato la chiamata al metodo
	 */
	public void doContinue(View view)
	{
		if(!NetworkUtil.isNetworkAvailable(this))
		{
			SnackBarUtils.showSnackbarTypeOne(swipeRefreshLayout, getResources().getString(R.string.error_connection));
			return;
		}

		CentroDiCosto centroDiCosto = getCurrentCentroDiCosto();
		// No credit use and both copy limits at 0 means printing is not limited, so the checks are
		// skipped.
		if(!centroDiCosto.getPermesso().getUtilizzaCredito() && centroDiCosto.getPermesso().getMaxCopieBn() == 0 && centroDiCosto.getPermesso().getMaxCopieColore() == 0)
		{
			showPrinters();
			return;
		}

		if(centroDiCosto.getPermesso().getUtilizzaCredito())
			checkForCredito();
		else
			for(PermissionItem permissionItem : BPrint.permissionItems)
			{
				if(permissionItem.getTypeOfData().equals(PermissionItem.TypeOfData.COLORE))
				{
					checkForCopies(permissionItem, permissionItem.getCheckedPermissionProperty().getValue().equals("1"));
					break;
				}
			}
	}

	/**
	 * Viene richiamata solo nel caso in cui l'utente abbia accettato la richiesta di scrittura e lettura dallo storage
	 * di lettura, altrimento non verrà richiamato.
	 */
	@AfterPermissionGranted(1234)
	private void saveFile()
	{
		saveFileInCache();
		handleDocument();
	}

	/**
	 * Notifica che sono stati concessi i permessi
	 *
	 * @param requestCode codice richiesto
	 *
	 * @param perms lista di permessi concessi
	 */
	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms)
	{
		Log.d(TAG, "Permissione granted");
	}

	/**
	 * Notifica che i permessi sono stati negati
	 *
	 * @param requestCode codice richiesto
	 *
	 * @param perms lista di permessi negati
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms)
	{
		Log.d(TAG, "Permissione denied");
		// If either storage permission is denied permanently, the activity closes, because it
		// cannot be asked again from here.
		if(EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE) || EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			Toast.makeText(this, "Per poter continuare ad utilizzare l'applicazione devi abilitare i permessi dalle impostazioni", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Se presente un Uri di un documento allora se hai i permessi allora setta il documento nella pagina
	 *
	 * @see EasyPermissions
	 */
	private void handleDocument()
	{
		if(BPrint.docUri != null)
		{
			String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			if(!EasyPermissions.hasPermissions(this, perms))
			{
				EasyPermissions.requestPermissions(this, getString(R.string.request_read_ext_permission), 1234, perms);
				return;
			}
			setDocumentInPage();
		}
	}

	/**
	 * Setta il documento nella pagina
	 */
	private void setDocumentInPage()
	{
		docPath = FileUtils.detectUri(BPrint.docUri);
		if(!TextUtils.isEmpty(docPath))
		{
			// Mi creo il nome del documento senza caratteri speciali
			docName = FileUtils.getName(docPath).replaceAll("[^a-zA-Z0-9()\\-=*.?;,+/:&_ ]", "");
			// The document URI is rewritten as a file URI of the resolved path, whatever form it
			// had before.
			BPrint.docUri = Uri.fromFile(new File(docPath));
			Log.d(TAG, "URI: " + BPrint.docUri + " - Doc Path: " + docPath + " - Doc name: " + docName);

			/* Abilito il bottone per continuare con la stampa */
			if(getCurrentCentroDiCosto() != null)
				continueButton.setEnabled(true);
		}
	}

	/**
	 * Setta il documento nella pagina
	 */
	private void setDocumentDirectly(String filePath)
	{
		docPath = filePath;
		if(!TextUtils.isEmpty(docPath))
		{
			// Mi creo il nome del documento senza caratteri speciali
			docName = FileUtils.getName(docPath).replaceAll("[^a-zA-Z0-9()\\-=*.?;,+/:&_ ]", "");
			BPrint.docUri = Uri.fromFile(new File(docPath));
			Log.d(TAG, "URI: " + BPrint.docUri + " - Doc Path: " + docPath + " - Doc name: " + docName);

			/* Abilito il bottone per continuare con la stampa */
			if(getCurrentCentroDiCosto() != null)
				continueButton.setEnabled(true);
		}
	}

	/**
	 * Inizializza i dati che serviranno al PermissionAdapter per crearsi gli item con le relative views.
	 *
	 * @param permesso il permesso selezionato
	 */
	private List<PermissionItem> initPermissionItems(Permesso permesso)
	{
		List<PermissionItem> itemList = new ArrayList<>();
		// The DUMMY item must stay first: mergeProperties reads the permission from index 0 of
		// both lists.
		itemList.add(new PermissionItem(PermissionItem.TypeOfData.DUMMY, permesso));
		itemList.add(new PermissionItem(PermissionItem.TypeOfData.COLORE, permesso));
		itemList.add(new PermissionItem(PermissionItem.TypeOfData.FRONTERETRO, permesso));
		itemList.add(new PermissionItem(PermissionItem.TypeOfData.ORIENTAMENTO, permesso));
		itemList.add(new PermissionItem(PermissionItem.TypeOfData.BOZZA, permesso));

		// Se il permesso è lo stesso, ripristino la selezione precedente
		mergeProperties(itemList);

		BPrint.permissionItems = itemList;

		return itemList;
	}

	/** Inizializza le views con i dati forniti dal servizio web api.
	 *
	 * @param centroDiCosto CentroDiCosto delle features da visionare
	 */
	private void setPermesso(CentroDiCosto centroDiCosto)
	{
		Log.d(TAG, "Showing current Centro di Costo: " + centroDiCosto);
		permissionAdapter = new PermissionAdapter(this, initPermissionItems(centroDiCosto.getPermesso()));
		permissionAdapter.setDocName(docName);
		permissionAdapter.setDocPath(docPath);
		recyclerView.setAdapter(permissionAdapter);
		descrCdc.setText(centroDiCosto.getDescrizione());
	}

	/**
	 * Ripristina le proprietà selezionate in precedenza se il permesso è lo stesso
	 *
	 * @param newProperties le nuove proprietà
	 */
	private void mergeProperties(List<PermissionItem> newProperties)
	{
		if(permissionAdapter == null || permissionAdapter.permissionItems == null)
			return;

		List<PermissionItem> oldProperties = permissionAdapter.permissionItems;
		// A selection is restored only for the same permission id, on the item that equals the old
		// one, and only when the new item still offers that property.
		if(!oldProperties.isEmpty() && oldProperties.get(0).permesso.getIdPermesso().equals(newProperties.get(0).permesso.getIdPermesso()))
			for(PermissionItem oldPermItem : oldProperties)
			{
				if(oldPermItem.isDummyItem())
					continue;

				for(PermissionItem newPermItem : newProperties)
				{
					if(newPermItem.equals(oldPermItem))
					{
						PermissionProperty property = oldPermItem.getCheckedPermissionProperty();
						if(newPermItem.getProperties().contains(property))
							newPermItem.setCheckedPermissionProperty(property);
					}
				}
			}
	}

	@Override
	public void onItemSelected(PermissionItem permissionItem)
	{
		if(permissionItem.getTypeOfData() == PermissionItem.TypeOfData.BOZZA)
		{
			//Procedo con lo scorrimento...
			new Handler().postDelayed(() -> recyclerView.scrollToPosition(permissionAdapter.permissionItems.size() - 1), 200);
		}
	}
}
