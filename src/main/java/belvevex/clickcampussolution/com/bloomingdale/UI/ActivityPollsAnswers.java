/*
 * Shows one poll from the "data" extra, with its question, an optional image and its answers in a
 * two-column grid, and posts the chosen answer. The submit button only proceeds when
 * AdapterPollsAnswers has a selection. setPollAnswer sends the student's admission number, the
 * poll id and the chosen answer. A response code of 1 closes the screen with RESULT_OK; any other
 * code or unreadable reply shows a toast and keeps the screen open.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Models.ModelPollsMain;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;
import belvevex.clickcampussolution.com.bloomingdale.adapters.AdapterPollsAnswers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPollsAnswers extends AppCompatActivity {
    private ModelPollsMain mData;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before inItView, which uses mData throughout; a missing extra leaves it null.
        mData = (ModelPollsMain) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_polls_answers);
        inItView();
    }

    private void inItView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        TextView txtQuestion = findViewById(R.id.txtQuestion);
        txtQuestion.setText(mData.getQuestion());

        ImageView imageQuestion = findViewById(R.id.imageQuestion);
        // An empty link hides the image view; the link must not be null for this check.
        if (mData.getQuestionLink().isEmpty()) {
            imageQuestion.setVisibility(View.GONE);
        } else {
            imageQuestion.setVisibility(View.VISIBLE);
            Picasso.with(this).load(mData.getQuestionLink()).into(imageQuestion);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false));
        // Final so the submit listener can read the current selection from it.
        final AdapterPollsAnswers adapterPollsAnswers = new AdapterPollsAnswers(mData);
        recyclerView.setAdapter(adapterPollsAnswers);

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null selection means no option has been chosen yet.
                if (adapterPollsAnswers.getSelectedAnswer() != null) {
                    setPollAnswer(adapterPollsAnswers.getSelectedAnswer());
                } else {
                    Toast.makeText(ActivityPollsAnswers.this, "Please select an option.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void setPollAnswer(final String[] mValue) {
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, new App_module(this).getURL() + "set_polls.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt accepts a numeric 1 or the string "1", so this check is
                            // looser than an exact string match.
                            if (jsonObject.has("response_code") && jsonObject.getInt("response_code") == 1) {
                                Toast.makeText(ActivityPollsAnswers.this, "Submitted Successfully", Toast.LENGTH_SHORT).show();
                                // The result is set before finish so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(ActivityPollsAnswers.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                            // Runs after finish() too, because finish only schedules the close and
                            // the dialog is still attached to the window.
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(ActivityPollsAnswers.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the dialog, so the user can press submit
                        // again.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // mValue holds the selected answer text and its id
                Map<String, String> params = new HashMap<String, String>();
                // The admission number comes from the stored session, not from the poll data.
                params.put("adm_no", new AppSession(ActivityPollsAnswers.this).getStu_adm_no());
                params.put("poll_id", mData.getId());
                params.put("answer", mValue[0]);
                params.put("answer_id", mValue[1]);
                return params;
            }
        };
        VolleyHelper.getInstance(this).getRequestQueue().add(stringRequest);
    }
}
