/*
 * Shows the logged-in student's profile: name, admission number, a round photo and a five-row
 * detail table. Three header tabs swap the table between personal, school and contact details, and
 * every value is read from AppSession. onCreate binds the views, fills the personal tab and loads
 * the photo. It then marks the student record as seen and starts the picture download service if
 * that service is not already running and the device is online. Tapping the photo opens
 * Zoom_activity with the best available picture source. Failures while loading or zooming are
 * written to TBL_Error and the log, tagged with a catch number.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.CircleTransform;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_zoom;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Profile_activity extends AppCompatActivity implements init, View.OnClickListener {

    private TextView tv_stu_name;
    private Context context;
    private TextView tv_s_r;
    private AppSession session;
    private ImageView stu_img;
    private ActionBar actionBar;
    /**
     * Catch number written into each error record: 1 for setImage, 2 for the zoom click. It is
     * static, so all instances share it.
     */
    private static String Error_no = "1";
    private static final String TAG = "Profile_activity";

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_school;
    private TextView tv_contact;
    private TextView tv_personal;
    private TableRow row1;
    private TableRow row2;
    private TableRow row3;
    private TableRow row4;
    private TableRow row5;
    private TableRow row6;
    /**
     * Holds the comma-separated parts of the stored address for the contact tab; setcontact clears
     * and refills it on every call.
     */
    private ArrayList addressLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must exist before initializeUI runs, because initializeUI reads the student name from
        // it.
        session = new AppSession(context);
        setContentView(R.layout.activity_profile);

        // Must run before any setText below, since every view field stays null until findViewById
        // fills it here.
        initializeUI();

        tv_stu_name.setText(session.getStu_name());
        tv_s_r.setText(session.getStu_adm_no());
        // Personal is the default tab; initializeUI has already highlighted its header to match.
        setPersonal();
        setImage();
        System.gc();

        tv_personal.setOnClickListener(this);
        tv_school.setOnClickListener(this);
        tv_contact.setOnClickListener(this);

        TBL_Student table= new TBL_Student(context);
        table.updateseen(session.getStu_adm_no());

        // This name is passed to Utility.isServiceRunning, so a second picture download is not
        // started while one is still running.
        String class_name = context.getPackageName()+".Services.Service_download_images";
        if (!Utility.isServiceRunning(context,class_name)) {
            Intent msgIntent = new Intent(context, Service_download_images.class);
            // Only the action extra is attached and no receiver is passed, so this screen gets no
            // callback when the download ends.
            msgIntent.putExtra("action", "student_pic");

            if(NetworkConnection.isconnected(context)){
                startService(msgIntent);}
            else {
                stopService(msgIntent);
            }
        }

        stu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    Intent i= new Intent(Profile_activity.this,Zoom_activity.class);
                    List<bean_zoom> array= new ArrayList<>();

                    // A local file wins when its path is non-null, non-empty, not "0" and the file
                    // exists. The bean flag is true here and false in the URL branch, which tells
                    // the two sources apart.
                    if(session.getpath()!=null && !session.getpath().isEmpty() && !session.getpath().equals("0") && new File(session.getpath()).exists()){
                        bean_zoom bean= new bean_zoom(session.getpath(),true);
                        array.add(bean);
                    }
                    else if(session.getStu_pic_url()!=null && !session.getStu_pic_url().equals("") && !session.getStu_pic_url().equals("0") && session.getStu_pic_url().contains(".")){
                        bean_zoom bean= new bean_zoom(session.getStu_pic_url(),false);
                        array.add(bean);
                    }
                    // The cast is needed because putExtra has no List overload; the ArrayList
                    // built above is Serializable, so the cast holds at run time.
                    i.putExtra("array", (Serializable) array);
                    startActivity(i);
                }
                catch (Exception e){
                    Error_no="2";
                    new TBL_Error(context).insert_error(Utility.getdate(),"Page- Profile_activity : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
                    Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+ e.getMessage());}
                finally {
                    System.gc();
                }
            }
        });
    }

    /**
     * Loads the photo into stu_img as a 190x190 circle. Sources are tried in this order: an
     * existing local file, then the URL forced from the network when online, then the URL from
     * Picasso's disk cache when offline. Each branch shows the profile drawable while loading and
     * on error. If no branch matches, the layout's own image stays, and nothing happens when the
     * user is logged out.
     */
    private void setImage(){
        if(session.islogin()){
            try{
                if(session.getpath()!=null && !session.getpath().isEmpty() && !session.getpath().equals("0") && new File(session.getpath()).exists()){
                    RequestCreator path= Picasso.with(context).load(new File(session.getpath())).centerInside().transform(new CircleTransform())
                            .resize(190,190).error(R.drawable.profile).placeholder(R.drawable.profile);
                    path.into(stu_img);
                }
                else if (NetworkConnection.isconnected(context) && session.getStu_pic_url()!=null && !session.getStu_pic_url().equals("") && !session.getStu_pic_url().equals("0")){
                    // NO_STORE keeps the result out of the memory cache, and NO_CACHE skips the
                    // disk cache and fetches from the network, so a photo changed at the same URL
                    // is shown.
                    RequestCreator path = Picasso.with(context).load(session.getStu_pic_url()).memoryPolicy(MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).centerInside().transform(new CircleTransform())
                            .resize(190,190).error(R.drawable.profile)
                            .placeholder(R.drawable.profile);
                    path.into(stu_img);
                }
                else if((session.getStu_pic_url()!=null && !session.getStu_pic_url().equals("") && !session.getStu_pic_url().equals("0"))){
                    // Offline fallback: OFFLINE serves the URL only from Picasso's disk cache, so
                    // a photo fetched earlier can still appear; otherwise the error drawable is
                    // shown.
                    RequestCreator path = Picasso.with(context).load(session.getStu_pic_url()).memoryPolicy(MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.OFFLINE).centerInside().transform(new CircleTransform())
                            .resize(190,190).error(R.drawable.profile)
                            .placeholder(R.drawable.profile);
                    path.into(stu_img);
                }
            }catch(Exception e){
                Error_no="1";
                new TBL_Error(context).insert_error(Utility.getdate(),"Page- Profile_activity : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
                Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+ e.getMessage());}
            finally {
                System.gc();
            }
        }
    }
    /**
     * Binds every view field from activity_profile. It also sets the name and highlights the
     * personal header, so session must be assigned before this call.
     */
    @Override
    public void initializeUI() {
        stu_img = (ImageView)findViewById(R.id.img_stu);
        tv_s_r = (TextView)findViewById(R.id.tv_s_r);
        tv_stu_name = (TextView)findViewById(R.id.tv_name);
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv3 = (TextView)findViewById(R.id.tv3);
        tv4 = (TextView)findViewById(R.id.tv4);
        tv5 = (TextView)findViewById(R.id.tv5);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);
        tv_3 = (TextView)findViewById(R.id.tv_3);
        tv_4 = (TextView)findViewById(R.id.tv_4);
        tv_5 = (TextView)findViewById(R.id.tv_5);
        tv_personal = (TextView)findViewById(R.id.tv_personal);
        tv_school = (TextView)findViewById(R.id.tv_school);
        tv_contact = (TextView)findViewById(R.id.tv_contact);

        row1 = (TableRow) findViewById(R.id.row1);
        row2 = (TableRow) findViewById(R.id.row2);
        row3 = (TableRow) findViewById(R.id.row3);
        row4 = (TableRow) findViewById(R.id.row4);
        row5 = (TableRow) findViewById(R.id.row5);

        addressLines= new ArrayList();
        tv_stu_name.setText(session.getStu_name());
        tv_personal.setBackgroundColor(getResources().getColor(R.color.header2));
    }

    /**
     * Works as a tab switch: all three headers are cleared to transparent, then the tapped one is
     * highlighted. Its filler then rewrites the same five label and value rows.
     */
    @Override
    public void onClick(View v) {

        tv_personal.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_school.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_contact.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if(v==tv_personal ){
            tv_personal.setBackgroundColor(getResources().getColor(R.color.header2));
            setPersonal();}
        if(v==tv_school ){
            tv_school.setBackgroundColor(getResources().getColor(R.color.header2));
            setSchool();}
        if(v==tv_contact ){
            tv_contact.setBackgroundColor(getResources().getColor(R.color.header2));
            setcontact();}
    }

    /**
     * Writes labels and " :   "-prefixed values into the five rows. It does nothing when logged
     * out or when the admission number is empty, so the rows keep what was there before.
     */
    private void setPersonal(){
        if(session.islogin()){
            if(!session.getStu_adm_no().equals("")){
                tv1.setText("Father");
                tv_1.setText(" :   "+session.getStu_fat_name());

                tv2.setText("Mother");
                tv_2.setText(" :   "+session.getStu_mot_name());

                tv3.setText("Gender");
                tv_3.setText(" :   "+session.getStu_sex());

                tv4.setText("Mobile");
                tv_4.setText(" :   "+session.getStu_mob());

                tv5.setText("DOB");
                tv_5.setText(" :   "+session.getStu_dob());
            }
        }
    }
    /**
     * Same guards and row layout as setPersonal; row 4 repeats the admission number already shown
     * under the name.
     */
    private void setSchool(){
        if(session.islogin()){
            if(!session.getStu_adm_no().equals("")){
                tv1.setText("Class");
                tv_1.setText(" :   "+session.getStu_class());

                tv2.setText("Section");
                tv_2.setText(" :   "+session.getStu_sec());

                tv3.setText("Session");
                tv_3.setText(" :   "+session.getStu_session());

                tv4.setText("Admission No");
                tv_4.setText(" :   "+session.getStu_adm_no());

                tv5.setText("Roll no");
                tv_5.setText(" :   "+session.getStu_roll_no());
            }
        }

    }
    /**
     * Unlike the other tabs, labels are set and values blanked before the guards. A logged-out
     * user therefore sees empty contact rows rather than leftover personal or school values.
     */
    private void setcontact(){
        tv1.setText("House no");
        tv2.setText("Street");
        tv3.setText("City");
        tv4.setText("State");
        tv5.setText("Pincode");

        tv_1.setText("");
        tv_2.setText("");
        tv_3.setText("");
        tv_4.setText("");
        tv_5.setText("");
        if(session.islogin()){
            if(!session.getStu_adm_no().equals("")){
                addressLines.clear();
                // Each comma-separated part fills one row, with its spaces kept. "a,b,c" fills
                // House no, Street and City, and an address with no comma goes in whole as House
                // no. Parts after the fifth are never shown.
                if(session.getStu_address().contains(",")){
                    String[] value = session.getStu_address().split(",");
                    for (int i = 0; i < value.length; i++) {
                        addressLines.add(i, value[i]);
                    }
                }
                else {
                    addressLines.add(0,session.getStu_address());
                }
                // Size 0 is reached only when the address is all commas, such as "," or ",,".
                // String.split drops trailing empty strings, so the array is empty and the rows
                // stay blank.
                if(addressLines.size()==0){
                    return;
                }
                else if(addressLines.size()>=1){
                    // Each nested level needs one more part, so n parts fill the first min(n, 5)
                    // rows, and later rows keep the blanks set above.
                    tv_1.setText(" :   "+addressLines.get(0));
                    if(addressLines.size()>=2){
                        tv_2.setText(" :   "+addressLines.get(1));
                        if(addressLines.size()>=3){
                            tv_3.setText(" :   "+addressLines.get(2));
                            if(addressLines.size()>=4){
                                tv_4.setText(" :   "+addressLines.get(3));
                                if(addressLines.size()>=5){
                                    tv_5.setText(" :   "+addressLines.get(4));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
