/*
 * Collects a guardian's contact details and one or two student rows, checks the phone numbers, and
 * posts everything as form fields to add_reference.php under the app's base URL. The two student
 * rows are separate inflations of one layout: the first is attached from the start, and the add
 * button attaches or detaches the second, with its label serving as the toggle state. Submitting
 * runs the checks first. A progress dialog then shows until Volley's success or error callback
 * dismisses it, and a success response clears the form.
 */
package belvevex.clickcampussolution.com.bloomingdale.newUi;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;
import belvevex.clickcampussolution.com.bloomingdale.databinding.ActivityRefAddStudentBinding;
import belvevex.clickcampussolution.com.bloomingdale.databinding.ActivityReferenceBinding;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ActivityReference extends AppCompatActivity {

    private ActivityReferenceBinding mContentView;
    /**
     * Both rows are built once in onCreate and kept for the screen's life, so the second row's
     * views and text persist while it is detached.
     */
    private ActivityRefAddStudentBinding mStudentViewOne,mStudentViewTwo;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = DataBindingUtil.setContentView(this,R.layout.activity_reference);

        // One dialog is reused for every submit, and each outcome path in submitData dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait...");

        mStudentViewOne = DataBindingUtil.inflate(getLayoutInflater(),R.layout.activity_ref_add_student,null,false);
        mStudentViewTwo = DataBindingUtil.inflate(getLayoutInflater(),R.layout.activity_ref_add_student,null,false);

        // Only the first row is attached at start.
        mContentView.linearlayout.addView(mStudentViewOne.getRoot());

        mContentView.btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // matches needs the whole label to equal this text, so any other label, such as
                // "Remove", takes the removal branch.
                if (mContentView.btnAddMore.getText().toString().matches("Add more student")){
                    mContentView.linearlayout.addView(mStudentViewTwo.getRoot());
                    mContentView.btnAddMore.setText("Remove");
                }
                else{
                    mContentView.linearlayout.removeView(mStudentViewTwo.getRoot());
                    mContentView.btnAddMore.setText("Add more student");
                }
            }
        });

        mContentView.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, each showing one toast; the
                // request is sent only when all of them pass.
                if (TextUtils.isEmpty(mContentView.edtGuardianName.getText())){
                    Toast.makeText(ActivityReference.this,"Please enter the guardian name",Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mContentView.edtMobile.getText())){
                    Toast.makeText(ActivityReference.this,"Please enter the guardian mobile number",Toast.LENGTH_SHORT).show();
                }else if(!mContentView.edtMobile.getText().toString().trim().matches("\\d{10}")){
                    Toast.makeText(ActivityReference.this,"Please enter a valid number",Toast.LENGTH_SHORT).show();
                }else if (!TextUtils.isEmpty(mContentView.edtAltMobile.getText()) && !mContentView.edtAltMobile.getText().toString().trim().matches("\\d{10}")){
                    Toast.makeText(ActivityReference.this,"Please enter a valid alternative number",Toast.LENGTH_SHORT).show();
                }
                else{
                    submitData();
                }
            }
        });

    }

    private void submitData() {
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                new App_module(ActivityReference.this).getURL() + "add_reference.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success needs response_code to be present and equal to 1; any other
                            // value, or a missing key, shows the server's message instead.
                            if (jsonObject.has("response_code") && jsonObject.getInt("response_code") == 1){
                                clearFields();
                                Toast.makeText(ActivityReference.this,"Submitted Successfully",Toast.LENGTH_SHORT).show();
                            }
                            else{
                                // If message is absent, getString throws and the catch below shows
                                // the generic toast.
                                Toast.makeText(ActivityReference.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Reached for a body that isn't JSON or lacks message, and the user
                            // still gets a toast.
                            e.printStackTrace();
                            Toast.makeText(ActivityReference.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                        }
                        // Placed after the try/catch so the dialog closes whether parsing
                        // succeeded or failed.
                        mProgressDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures and HTTP error statuses end here, with the same generic message
                // as a parse failure.
                Toast.makeText(ActivityReference.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this map when it builds the POST body, so the values are taken from
                // the views at that moment, not at click time.
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("name",mContentView.edtGuardianName.getText().toString().trim());
                hashMap.put("mobile",mContentView.edtMobile.getText().toString().trim());
                hashMap.put("alt_mobile",mContentView.edtAltMobile.getText().toString().trim());
                hashMap.put("stu1Name",mStudentViewOne.edtStuName.getText().toString().trim());
                // The spinner's selected item text is sent as is; clearFields resets it to the
                // first entry.
                hashMap.put("stu1Class",mStudentViewOne.spinnerSelectClass.getSelectedItem().toString());
                hashMap.put("stu1School",mStudentViewOne.edtPreSchool.getText().toString().trim());
                // A removed second row keeps its text for Add, but its name and school are not sent.
                boolean two = mStudentViewTwo.getRoot().getParent() != null;
                hashMap.put("stu2Name",two ? mStudentViewTwo.edtStuName.getText().toString().trim() : "");
                hashMap.put("stu2Class",mStudentViewTwo.spinnerSelectClass.getSelectedItem().toString());
                hashMap.put("stu2School",two ? mStudentViewTwo.edtPreSchool.getText().toString().trim() : "");
                hashMap.put("address",mContentView.edtAddress.getText().toString().trim());
                hashMap.put("remark",mContentView.edtRemark.getText().toString().trim());
                hashMap.put("entered_by",new AppSession(ActivityReference.this).getStu_id());
                return hashMap;
            }
        };
        // submitData returns at once after queueing, and one of the listeners above runs later.
        VolleyHelper.getInstance(ActivityReference.this).addToRequestQueue(stringRequest);
    }

    /**
     * Resets the form after a successful submit: texts emptied, both spinners back to their first
     * entry, and the second row detached with the add label restored, so the next entry starts
     * with one row.
     */
    private void clearFields() {
        mContentView.edtGuardianName.setText("");
        mContentView.edtMobile.setText("");
        mContentView.edtAltMobile.setText("");
        mContentView.edtAddress.setText("");
        mContentView.edtRemark.setText("");
        mStudentViewOne.edtStuName.setText("");
        mStudentViewOne.edtPreSchool.setText("");
        mStudentViewTwo.edtStuName.setText("");
        mStudentViewTwo.edtPreSchool.setText("");
        mStudentViewOne.spinnerSelectClass.setSelection(0);
        mStudentViewTwo.spinnerSelectClass.setSelection(0);
        // Any label other than the add text means the second row is attached, so it is detached
        // and the label reset.
        if (!mContentView.btnAddMore.getText().toString().matches("Add more student")){
            mContentView.linearlayout.removeView(mStudentViewTwo.getRoot());
            mContentView.btnAddMore.setText("Add more student");
        }
    }
}
