/*
 * Screen for the app's Google Drive backups: it lists the backup files, uploads a new one, and
 * restores or deletes a chosen file. onCreate builds the layout with the buttons disabled and a
 * loading dialog showing, checks Google Play services, then connects a GoogleApiClient.
 * onConnected syncs the saved account name and starts a background thread that loads the list.
 * Upload, download, restore and delete each run on their own helper thread or task, and download
 * requests go through mHandler. Only refreshPanel enables the buttons, and only while the client
 * is connected; bBusy mirrors that state.
 */
package info.selmevia.expenseManager;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.lock.AppLockManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.plus.Plus;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import info.selmevia.expenseManagercn.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DriveRESTBackupActivity extends ActionBarActivity 
implements ConnectionCallbacks, OnConnectionFailedListener {

	/**
	 * Request code for the Play services error dialog; onActivityResult takes no action when it
	 * comes back.
	 */
	private static final int REQUEST_GOOGLE_PLAY_SERVICE_WARNING = 0;
	private static final int RESOLVE_CONNECTION_REQUEST_CODE = 2;//this is for android to be able to pop up the selection list of user name
	
	public static final int BUFFER_SIZE = 4096;
	
	private Button btnDriveBackup;
	private Button btnDeleteAll;
	
	private View emptyView;
	
	private String TAG = "MyDiary";
	private ProgressDialog progress;
	Context ctx = this;
	/**
	 * True while the panel is disabled; refreshPanel sets it to the inverse of its argument.
	 */
	boolean bBusy = false;
	BackupFileAdapter listAdapter;
	ListView lvFile;
	ProgressDialog downloadProgressDialog;
	ProgressDialog uploadProgressDialog;
	PowerManager.WakeLock wakeLock;
	private GoogleApiClient googleApiClient;
	/**
	 * Message codes for mHandler; downloadFile sends HANDLE_DRIVE_DOWNLOAD_REQUEST with the Drive
	 * File as the message object.
	 */
	static final int HANDLE_LIST_FINISH = 0;
	static final int HANDLE_LIST_ERROR_FINISH = 1;
	static final int HANDLE_FILE_LIST_REFRESH = 2;
	static final int HANDLE_FILE_UPLOAD_ERROR = 3;
	static final int HANDLE_DRIVE_DOWNLOAD_REQUEST = 4;
	/**
	 * Reused by getFullYear so that each call avoids creating a new Calendar.
	 */
	private Calendar calTemp = Calendar.getInstance();
	private int thisYear = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Fixed path under external storage; deleteTempFile removes it only when it is a regular file.
	 */
	public String downloadTempFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/money-data" + "/download.tmp";
	List<File> mainFileList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CommonUtils.applyThemeBackground(ctx,this);
		
		// Stays RESULT_CANCELED unless later code sets another result, so leaving this screen
		// early reports a cancel.
		setResult(RESULT_CANCELED);//set "result" of this activity
		
		changeAppearance();
		
		// Runs after changeAppearance, so the buttons and the loading dialog already exist when
		// this check disables or hides them.
		checkGooglePlayServiceAndInit();
	}
		   
	/**
	 * downloadFile does not start a download itself; it sends the request here, to be handled by
	 * DriveBackupHandler.
	 */
	public final Handler mHandler = new DriveBackupHandler(this);
	   
	/**
	 * Returns false when initApiClient never ran, for example without Play services, and also
	 * while the client is disconnected.
	 */
	final private boolean IsConnected() {
		if(googleApiClient == null) {
			return false;
		}
		return googleApiClient.isConnected();
	}
			     
	/**
	 * Uploading needs a live connection; without one, only a toast is shown and no thread starts.
	 */
	final void backupFileToDrive() {

		if(IsConnected())
		{
			showLoading();
			uploadFileToDriveThread();
		}
		else
		{
			Toast.makeText(ctx, ctx.getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
		}
	}
	   		  	
	private void changeAppearance() {
		// Shown before the layout is set, so the loading dialog covers the whole setup.
		showLoading();
		setTitle(ctx.getString(R.string.cloud_backup));
		setContentView(R.layout.activity_drive_backup);
		  
		lvFile = (ListView) findViewById(R.id.lvFile);
		lvFile.setOnItemClickListener(new DriveItemClickListener(this));
		emptyView = (View)findViewById(R.id.emptyView);
		lvFile.setEmptyView(emptyView);
		
		btnDriveBackup = (Button)findViewById(R.id.btnDriveBackup);
		btnDriveBackup.setOnClickListener(new DriveBackupClickListener(this));  
		
		btnDeleteAll = (Button)findViewById(R.id.btnDeleteAll);
		btnDeleteAll.setOnClickListener(new DriveRefreshClickListener(this));
		
		// The buttons start disabled, and bBusy is set to true.
		refreshPanel(false);
	}

	private void checkGooglePlayServiceAndInit() {
		  
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(DriveRESTBackupActivity.this);
	   // Without Play Services the panel stays disabled, the loading dialog is hidden, and only
	   // the platform error dialog is shown.
	   if (status != ConnectionResult.SUCCESS)
	   {
	    	refreshPanel(false);
	    	hideLoading();
		    try {
		     Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
		       DriveRESTBackupActivity.this, REQUEST_GOOGLE_PLAY_SERVICE_WARNING);
		     dialog.show();
		    }
		    catch (Exception e)
		    {
		    	
		    }
	   }
	   else//GOOGLE_PLAY_SERVICES_IS_AVAILABLE
	   {
	     try
	     {
	    	 // Calls show again on the single shared dialog rather than creating a second one.
	    	 showLoading();
	            initApiClient();
	     }
	     catch (Exception e)
	     {
	    	 e.printStackTrace();
	     }
	   }
	}

	private void initApiClient() {
			// The Drive API with the app-folder scope handles the file work; the Plus API is used
			// only in onConnected to read the account name. Both kinds of callback come back to
			// this activity.
			googleApiClient = new GoogleApiClient.Builder(this)
			  .addApi(com.google.android.gms.drive.Drive.API)
			  .addApi(Plus.API)//this one is for getting accountName
			  .addScope(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER)
			  .addConnectionCallbacks(this)
			  .addOnConnectionFailedListener(this)
			  .build();
			
			// The call returns at once; the outcome arrives later in onConnected or
			// onConnectionFailed.
			googleApiClient.connect();
	}
		   	
	/**
	 * Exceptions are printed and swallowed, so a failed delete does not stop the caller.
	 */
	final void deleteTempFile() {
		  
		try
		{
			if(CommonUtils.isRegularFile(downloadTempFile))
			{
				CommonUtils.deleteFile(downloadTempFile);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
   
	/**
	 * Closes any open download or upload dialog and builds a fresh cancellable download dialog;
	 * this method does not show it. DownloadFileTask starts only when the file has a download URL,
	 * and cancelling the dialog passes the task to DriveTaskCancelListener.
	 */
	final void doDownloadAsync(File driveFile) {
		   
		if(downloadProgressDialog != null)
			downloadProgressDialog.dismiss();
		if(uploadProgressDialog != null)
			uploadProgressDialog.dismiss();
		downloadProgressDialog = new ProgressDialog(ctx);
		downloadProgressDialog.setMessage(ctx.getString(R.string.downloading));
		downloadProgressDialog.setIndeterminate(true);
		downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadProgressDialog.setCancelable(true);
		   
		String url = driveFile.getDownloadUrl();
		if (url != null && url.length() > 0) {
			DownloadFileTask downloader = new DownloadFileTask(this, ctx);
			downloader.execute(driveFile);

			downloadProgressDialog.setOnCancelListener(new DriveTaskCancelListener(this,downloader));
		} else {		          
			//its content is not downloadable
			hideLoading();
		}
	} 
	   
	/**
	 * A file without a download URL is skipped with no feedback, leaving any loading dialog open;
	 * a null service only hides loading.
	 */
	final void downloadFile(Drive driveservice, File file) {
		   
		if (file.getDownloadUrl() != null && file.getDownloadUrl().length() > 0) 
		{	
			if (driveservice != null)				
			{
				Message msg = new Message();
				msg.what = HANDLE_DRIVE_DOWNLOAD_REQUEST;
				msg.obj = file;
				mHandler.sendMessage(msg);
			}
			else
			{
				hideLoading();
			}
		}
	}
		   
	/**
	 * Returns the absolute path of the database named money in ctx's database folder; the
	 * parameter shadows the field of the same name.
	 */
	final String getBackupFileName(Context ctx) {
		String srcDatabase = ctx.getDatabasePath("money").getAbsolutePath();
		   
		return srcDatabase;
	}   
		   
	/**
	 * Closes the connecting dialog and the upload dialog; the download dialog is not touched here.
	 */
	final void hideLoading() {
			   
		if (progress != null)
					progress.dismiss();
		if(uploadProgressDialog != null)
					uploadProgressDialog.dismiss();
		if(uploadProgressDialog != null)
			uploadProgressDialog.dismiss();
	}	
		   
	/**
	 * Each call starts a new DriveFileListThread, even if an earlier one is still running.
	 */
	final void loadAppFileList() {
		      
		showLoading();
		  
		loadFileListThread();
	}
	   
	final void loadFileListThread() {
	     DriveFileListThread t = new DriveFileListThread(this);
	     t.start();
	}
	      
	private void reloadListItemVisibility() {

		if(listAdapter != null)	
	        listAdapter.setNotifyOnChange(true);//will notify data on any change
		if (lvFile != null)
	    	  lvFile.invalidate();
	}
   
	/**
	 * Does nothing, with no message, unless CommonUtils.ensureDataFolder(true) returns true.
	 */
	final void restoreDriveFile(final String fileId) {

		if(CommonUtils.ensureDataFolder(true))
		{
			showLoading();
			// Disabling the panel before the thread starts keeps the backup and refresh buttons
			// from starting a second action alongside the restore.
			refreshPanel(false);
			DriveFileDownloadThread t = new DriveFileDownloadThread(this,fileId);
		    t.start();
		}
	}

	private void showBackupHelpDialog() {

		String title = ctx.getString(R.string.cloud_backup);
		String msg = ctx.getString(R.string.backup_help);
		String ok = ctx.getString(R.string.ok);
	
		DriveNoOpDialogListener dialogClickListener = new DriveNoOpDialogListener(this);
		CommonUtils.showSimpleDialog(ctx,title,msg,ok,dialogClickListener);
	}

	/**
	 * One ProgressDialog is created on first use and reused after that; the Back key cannot cancel
	 * it, so only hideLoading closes it.
	 */
	private void showLoading() {
		    
		if (progress == null)
		     progress = new ProgressDialog(this);
		progress.setMessage(ctx.getString(R.string.connecting));
		progress.setCancelable(false);//back key cannot cancel this dialog
		progress.show();
	}

	/**
	 * The view's tag must hold a Drive File: a null tag means no menu, and a tag of any other type
	 * throws ClassCastException.
	 */
	final void showPopUp(View view) {
		
		if(view.getTag() == null)
			return;
		
			final com.google.api.services.drive.model.File file = (com.google.api.services.drive.model.File)view.getTag();
			// Creating the instance of PopupMenu     
			PopupMenu popup = new PopupMenu(this, view);
			// Inflating the Popup using xml file 
		    popup.getMenuInflater().inflate(R.menu.backup_drive, popup.getMenu());
		    // registering popup with OnMenuItemClickListener 
		    popup.setOnMenuItemClickListener(new DriveFileMenuItemListener(this,file)); 
		    popup.show();//showing popup menu
	}

	/**
	 * The lock screen is shown only when a lock pattern is turned on, a code is set, and the app
	 * is not unlocked yet.
	 */
	private void solvePatternIfAvailable() {
		if(AppPrefs.useLockPattern)
		if(AppLockManager.getInstance(this).getLockCode() != null)
		{
			if(!AppLockManager.unlocked)
			{
				LockActivity.start(this);
			}
		}
	}

	/**
	 * Closes any earlier upload dialog and builds a new cancellable one without showing it, then
	 * starts BackupUploadThread.
	 */
	private void uploadFileToDriveThread() {
		if(uploadProgressDialog != null)
			uploadProgressDialog.dismiss();
		uploadProgressDialog = new ProgressDialog(ctx);
		uploadProgressDialog.setMessage(ctx.getString(R.string.uploading));
		uploadProgressDialog.setIndeterminate(true);
		uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		uploadProgressDialog.setCancelable(true);
		BackupUploadThread t = new BackupUploadThread(this);
	    t.start();
	}

	/**
	 * Follows the same order as restoreDriveFile: loading dialog first, then the disabled panel,
	 * then a DeleteFileThread for fileId.
	 */
	public void deleteDriveFileThread(final String fileId) {
		showLoading();
		refreshPanel(false);
	    DeleteFileThread t = new DeleteFileThread(this,fileId);
	    t.start();
	}
	/**
	 * Sets the shared calTemp to date and reads its year.
	 */
	public int getFullYear(Date date) {
		if(calTemp == null)
			calTemp = Calendar.getInstance();
		calTemp.setTime(date);
		return calTemp.get(Calendar.YEAR);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	   switch(requestCode)
	   {
	     case REQUEST_GOOGLE_PLAY_SERVICE_WARNING:
			    break;
	     case RESOLVE_CONNECTION_REQUEST_CODE:
	         // After a successful resolution, a non-empty account name from the picker is saved
	         // and the connection is retried; any other result only hides loading.
	         if (resultCode == RESULT_OK) 	  
	         {	                	
	             
	          if (data != null)
	          {
	     		String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
	     		 
	     		 {
	     		  if ((accountName != null)
		            &&  !accountName.equals(""))
	     		  {
	     			 
	     		      AppPrefs.getInstance(ctx).setAccountName(accountName);
	     		  }
	     		 } 
	          }//(accountName != null)
	     		  
	         //use this method to retry connect
		     googleApiClient.connect();
	     	
		  }
		  else
		  {
		    hideLoading();
		  }
		  
	      break;
	     }//switch reqCode
	    }//onActivityResult

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Keeps the saved account name in step with the name Plus reports, then loads the file list.
	 * In the first branch an exception skips the list load and hides loading. The else branch has
	 * its own try, so a failed name lookup there still reaches loadAppFileList.
	 */
	@Override
	public void onConnected(Bundle connectionHint)
	{
		try{
			if(ctx != null)
			{
			final String curAccountName = AppPrefs.getInstance(ctx).getAccountName();
			if((curAccountName == null) 
			||  curAccountName.equals(""))
			{
			  // Saved even when null or empty, unlike the else branch, which filters out those
			  // values.
			  String accountName = Plus.AccountApi.getAccountName(googleApiClient);
			  AppPrefs.getInstance(ctx).setAccountName(accountName);	 
			}
			else
			{
				try
				{
				  String accountName = Plus.AccountApi.getAccountName(googleApiClient);
				  if((accountName != null) 
				  &&  !accountName.equals("")
	              &&  !accountName.equals(curAccountName))
				  {
	
					AppPrefs.getInstance(ctx).setAccountName(accountName);
					
				  }
				}
				catch(Exception ae)
				{
					ae.printStackTrace();
				}
			}//(curAccountName == null) ...
			
			loadAppFileList();
			}
		 }
		 catch(Exception e)
		 {
		    e.printStackTrace();
		    hideLoading();
		 }
		    
		 Log.d(TAG, "onConnected");
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
	    // A resolvable failure starts the system resolution, and its answer returns in
	    // onActivityResult under RESOLVE_CONNECTION_REQUEST_CODE.
	    if (result.hasResolution())//has recommended choices 
	    {
	      //start activity for getting the result
	      try
	      {
	       result.startResolutionForResult(this, RESOLVE_CONNECTION_REQUEST_CODE);
	      } 
	      catch (IntentSender.SendIntentException e)
	      {
	        hideLoading();
	      }
	    }
	    else 
	    {
	      // For code 8 the list is loaded even though the client is not connected, so IsConnected
	      // stays false and refreshPanel keeps both buttons disabled; any other code only hides
	      // loading.
	      if (result.getErrorCode() == 8)	  
	      {
	    	//bypass this connection for refreshing the file list
	    	loadAppFileList();
	      }
	      else
	      {
	        hideLoading();
	      }
	    }
	   
	 }

	@Override
	public void onConnectionSuspended(int cause) 
	{
	    Log.d(TAG, "onConnectionSuspended");
	}
	   	   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.drive_backup, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The client is null when initApiClient never ran, so both checks are needed before
	 * disconnecting.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if(googleApiClient != null)
			if(googleApiClient.isConnected())
				googleApiClient.disconnect();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
		    case R.id.action_info:
		    	showBackupHelpDialog();
		    	break;
	    	default:
	    		break;
	    }

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The lock check runs on every resume, so coming back to this screen can show the lock screen
	 * again.
	 */
	@Override
	protected void onResume() {
		//solve possible second time entrance
		solvePatternIfAvailable();	;    
	  
		super.onResume();	
	}
		
	/** used for View enabled or disabled
     * @param {boolean} bEnabled 
     */
 	  public void refreshPanel(boolean bEnabled) {

		// bBusy is set even when the buttons are missing, and the list is refreshed in every case.
		bBusy = !bEnabled;
		
		if(btnDeleteAll != null) {
		  if(btnDriveBackup != null) {
			   // While the client is disconnected, both buttons stay disabled whatever bEnabled
			   // says.
			   if(IsConnected())	{			
			      btnDeleteAll.setEnabled(bEnabled);
			      btnDriveBackup.setEnabled(bEnabled);
			   } else
			   {			
					btnDeleteAll.setEnabled(false);
					btnDriveBackup.setEnabled(false);
			   } 
		  }
	  }

		reloadListItemVisibility();
	}


}
