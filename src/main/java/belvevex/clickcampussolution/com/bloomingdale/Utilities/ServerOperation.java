/*
 * Sends HTTP POST and GET requests and downloads files, turning each outcome into a
 * comma-separated string whose first field is 0 for failure or 1 for a successful download, while
 * a successful POST or GET returns the raw reply body. On each failure, the static Error_no is set
 * to a code naming the catch point, and then the failure is written through TBL_Error with a date
 * from Utility.getdate and logged. The POST path form-encodes its map through getPostDataString
 * before writing. Both request methods return from a finally block, so no exception reaches their
 * callers.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.content.Context;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class ServerOperation {

    private static final String TAG = "ServerOperation";
    private Context context;
    /**
     * Static, so it is shared by all instances; it holds the catch-point code of the latest
     * failure and is reassigned just before each error record is written.
     */
    private static String Error_no = "1";
    private static AppSession session;
    private static String Deviceid = "";

    public ServerOperation(Context context) {
        this.context = context;
        // session is static, so each new instance replaces the AppSession seen by every instance.
        session = new AppSession(this.context);
    }


    /**
     * Posts postDataParams as a form body with 60-second timeouts. On HTTP 200, the reply lines
     * are joined. On any other status, the result is "0,message," plus the error body. Exceptions
     * become "0,error,..." with Error_no 1 for timeouts, 2 for protocol errors and 3 for other I/O
     * failures. A malformed URL also gets 3, since MalformedURLException is an IOException.
     */
    public String sendPostRequest(String requestURL,HashMap<String, String> postDataParams) throws MalformedURLException {

        Log.d(TAG,"URL-"+requestURL);
        String result = "";
        URL url;

        BufferedReader reader = null;
        try {

            url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setReadTimeout(60 * 1000);
            conn.setConnectTimeout(60 * 1000);
            conn.setAllowUserInteraction(false);
            conn.setRequestProperty("User-Agent", System.getProperty("http.agent")); // set default agent

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // The body must be fully written before getResponseCode below, which completes the
            // request and waits for the reply.
            wr.writeBytes(getPostDataString(postDataParams));

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line="";
                while ((line = reader.readLine()) != null)
                {
                    // Line breaks are dropped, so a multi-line reply arrives as one line.
                    result += line;
                }
                reader.close();
            }
            else {
                // The prefix comes first: with no error body, getErrorStream is null and the reader throws.
                result = "0,message,";
                reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                String line="";
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
            }

        }
        catch (SocketTimeoutException e) {
            // These narrower catches must stay above the IOException catch, because each of these
            // exceptions is an IOException; a subclass catch placed after its superclass does not
            // compile.
            result = "0,error,"+e.getMessage();
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+" url - "+requestURL);
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        catch (ConnectTimeoutException e) {
            result = "0,error,Connection Timeout !!!";
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+" url - "+requestURL);
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        catch (ProtocolException e) {
            result = "0,error, Server not found";
            Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+" url - "+requestURL);
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        catch (IOException e) {
            result = "0,error,Host not found";
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+" url - "+requestURL);
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        finally {
            // On the normal path, the reader was already closed in the try, and closing a
            // BufferedReader again has no effect. This close matters when reading failed midway.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    // A failed close replaces whatever result the request produced, even a
                    // successful body.
                    result = "0,error," +  e.getMessage();
                    Error_no = "5";
                    new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+" url - "+requestURL);
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }

            // always answer with the result string, even after unexpected errors
            Log.d(TAG,"Response :"+result);
            return result;
        }
    }


    /**
     * Joins entries as key=value with & between pairs, both URL-encoded as UTF-8. For example,
     * {id=7, name=a b} gives id=7&name=a+b, with pair order following HashMap iteration. An empty
     * map gives an empty string. A null key or value makes URLEncoder throw NullPointerException,
     * which the finally block in sendPostRequest turns into an empty result.
     */
    private static String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException  {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        // Only the keys are logged, not their values.
        Log.d("request",params.keySet().toString());
        return result.toString();
    }


    /**
     * Follows the same flow as sendPostRequest, with no body and 30-second timeouts. Non-200
     * replies give "0," plus the error body, and exceptions give "0," plus their message, with
     * Error_no 6 for protocol errors, 7 for other I/O failures and 9 for a failed close.
     */
    public String sendGetRequest(String requestURL) throws MalformedURLException {

        Log.d(TAG,"URL-"+requestURL);
        String result = "";
        URL url;

        BufferedReader reader = null;
        try {

            url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000); // max 30 sec to get the connection
            conn.setAllowUserInteraction(false);
            conn.setRequestProperty("User-Agent",System.getProperty("http.agent")); // set default agent



            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line="";
                while ((line = reader.readLine()) != null)
                {
                    result += line;
                }
                reader.close();
            }
            else {
                // The prefix comes first: with no error body, getErrorStream is null and the reader throws.
                result = "0,";
                reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                String line="";
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
            }

        }
        catch (ProtocolException e) {
            result = "0," + e.getMessage();
            Error_no = "6";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+" url - "+requestURL);
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        catch (IOException e) {
            // Also catches MalformedURLException from new URL, so the declared throws never
            // reaches callers.
            result = "0," + e.getMessage();
            Error_no = "7";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+" url - "+requestURL);
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    result = "0," +  e.getMessage();
                    Error_no = "9";
                    new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+" url - "+requestURL);
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }

            // always answer with the result string, even after unexpected errors
            return result;
        }
    }


    /**
     * Saves the body of fileURL to path and returns "1,message," plus path. A non-200 status
     * returns early, for example "0,message,Server returned HTTP 404 Not Found", with Error_no 10.
     * Any exception gives "0,error-" plus its message, with a hyphen rather than a comma, and
     * Error_no 11.
     */
    public String downloadFile(String fileURL, String path) {
        HttpURLConnection connection = null;
        OutputStream output = null;
        InputStream input = null;
        int  count;
        String result;

        try {
            URL url = new URL(fileURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String s = "0,message,Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                Error_no = "10";
                new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage()+" url-"+fileURL);
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" +"0,message,Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());

                return s;
            }

            // getContentLength is -1 when the server sends no length, and -1 still counts as
            // nonzero in the write check below.
            long fileLength = connection.getContentLength();

            input = connection.getInputStream();
            output = new FileOutputStream(path);

            byte data[] = new byte[4096];
            while ((count = input.read(data)) != -1) {
                // With a reported length of 0, the stream is drained but nothing is written,
                // leaving an empty file because it was created before the loop.
                if (fileLength != 0) {
                    output.write(data, 0, count);
                }
            }
            result = "1,message," + path;

        } catch (Exception e) {
            result = "0,error-" +  e.getMessage();
            Error_no = "11";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+"  url-"+fileURL);
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage()+"  url-"+fileURL);

        } finally {
            // Output is closed before input, and a close failure replaces even a success result
            // with Error_no 12.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                result = "0,error-" +  e.getMessage();
                Error_no = "12";
                new TBL_Error(context).insert_error(Utility.getdate(),"Page- ServerOperation : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage()+"  url-"+fileURL);
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }

            // This disconnect also runs after the early non-200 return, since finally executes on
            // return too.
            if (connection != null)
                connection.disconnect();
        }

        return result;

    }
}
