package info.selmevia.expenseManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DriveApiREST
{
	  static final String KEY_DRIVE_ROOT_URL = "sp_drive_root_url";

	  /**
	   * Only checks that the source file exists; a missing file is logged and nothing else
	   * happens.
	   */
	  static public void backupFileToDrive(String sourceFileName) {
		  if(!CommonUtils.fileExists(sourceFileName)) {
			  Log.d("diary","Backup Failed: File not found!");
			  return;
		  }
	  }
	
	  /**
	   * Retrieve a list of File resources.
	   *
	   * @param service Drive API service instance.
	   * @return List of File resources.
	   */
	  public static List<File> retrieveAllFiles(Drive service) throws IOException {
	    List<File> result = new ArrayList<File>();
	    Drive.Files.List request = service.files().list();

	    // Follows page tokens until the server returns none or an empty one, gathering every page
	    // into one list.
	    do {
	      try {
	        FileList files = request.execute();

	        result.addAll(files.getItems());
	        request.setPageToken(files.getNextPageToken());
	      } catch (IOException e) {
	        // A failed page fails the whole list, so the caller never shows a partial one.
	        Log.d("mydiary", "An error occurred: " + e);
	        request.setPageToken(null);
	        throw e;
	      }
	    } while (request.getPageToken() != null &&
	             request.getPageToken().length() > 0);

	    return result;
	  }
	  
	  /**
	   * Insert new file.
	   *
	   * @param service Drive API service instance.
	   * @param title Title of the file to insert, including the extension.
	   * @param description Description of the file to insert.
	   * @param parentId Optional parent folder's ID.
	   * @param mimeType MIME type of the file to insert.
	   * @param filename Filename of the file to insert.
	   * @return Inserted file metadata if successful, {@code null} otherwise.
	   */
	  public static File insertFile(Activity activity, Drive service, String title,
	      String description, String parentId, String mimeType, String filename, 
	      ProgressDialog progressDialog, PowerManager.WakeLock wakeLock) {
	    // File's metadata.
	    File body = new File();
	    body.setTitle(title);
	    body.setDescription(description);
	    body.setMimeType(mimeType);

	    // Set the parent folder.
	    if (parentId != null && parentId.length() > 0) {
	      body.setParents(
	          Arrays.asList(new ParentReference().setId(parentId)));
	    }

	    // File's content.
	    java.io.File fileContent = new java.io.File(filename);
	    FileContent mediaContent = new FileContent(mimeType, fileContent);

	    try {
	      Drive.Files.Insert insert = service.files().insert(body, mediaContent);
	      
	      MediaHttpUploader uploader = insert.getMediaHttpUploader();
	      // Turning off direct upload makes the uploader send the file in chunks, so the progress
	      // listener gets updates during the upload.
	      uploader.setDirectUploadEnabled(false);
	      // 1024 * 256 = 262144 bytes per chunk; a 1 MB file goes up in four requests.
	      int chunkSize = 1024 * 256;
	      uploader.setChunkSize(chunkSize);
	      uploader.setProgressListener(new UploadProgressListener(activity, progressDialog,wakeLock));
	      
	      File retFile = insert.execute();
	      Log.d("diary","File created!");
	      return retFile;
	    } catch (IOException e) {
	      e.printStackTrace();
	      Log.d("diary","Cannot upload file!");
	      return null;
	    }
	  }
	  
	  /**
	   * Returns null if building the credential or client throws; callers must check for null.
	   */
	  public static Drive getDriveService(Context ctx) {
		   Drive service = null;
			 try
			 {
			 String accountName = AppPrefs.getInstance(ctx).getAccountName();
		    // The credential asks only for the app-data scope, so this service can reach only the
		    // app's own Drive data.
		    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(ctx, Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive.appdata"}));
			    credential.setSelectedAccountName(accountName);
			    HttpTransport transport = AndroidHttp.newCompatibleTransport();
			    // The Drive root URL is a setting, so a local Drive server can stand in for Google's.
			    String rootUrl = PreferenceManager.getDefaultSharedPreferences(ctx).getString(KEY_DRIVE_ROOT_URL, Drive.DEFAULT_ROOT_URL);
			    service = new com.google.api.services.drive.Drive.Builder(transport, new com.google.api.client.json.gson.GsonFactory(), credential).setRootUrl(rootUrl).build();
			 }
			 catch (Exception e)
			 {
			   e.printStackTrace();
			 }
	
	          return service;
	    }
	  
	//we can get the metadata from file
	  public static File getDriveFile(String fileId, Drive service)
	  {
	    try 
	    {
	      File file = service.files().get(fileId).execute();
	      return file;
	    } 
	    catch (IOException e) 
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
	  

}
