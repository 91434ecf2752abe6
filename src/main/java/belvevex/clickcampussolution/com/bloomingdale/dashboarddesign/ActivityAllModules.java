/*
 * Shows a four-column grid of modules. The list comes from the serializable "data" intent extra
 * and goes unchanged to AdapterModule, which builds the items.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import belvevex.clickcampussolution.com.bloomingdale.R;

import java.util.ArrayList;

public class ActivityAllModules extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_recycler_view);


        RecyclerView recyclerView = findViewById(R.id.subjectsRecyclerView);
        // Four cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Raw cast of the extra with no check. If no "data" extra was sent, getSerializableExtra
        // returns null and the adapter receives null.
        recyclerView.setAdapter(new AdapterModule(this,1,(ArrayList)getIntent().getSerializableExtra("data")));


    }
}
