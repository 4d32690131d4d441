/*
 * Presents a full-screen, dimmed dialog with a three-column grid of pet materials, and reports the
 * picked position when it closes. Dialog runs onCreate on the first show(). onCreate inflates the
 * pet layout, logs a page-click event with the pet page type and looks up the grid, so
 * setPetMaterials must come after show(). That method builds the adapter, stores each selection in
 * curSelectedPet and installs the dismiss listener. The listener posts the selection via
 * RedRewardApi.selectItem under select_pet.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.homeui.upgrade.adapter.PetAdapter;
import com.jaldeto.fingerexpo.home.homeui.upgrade.entity.MaterialsData;
import com.lannevel.box.R;
import com.lannevel.box.utils.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;

public class PetUpgradeDialog extends Dialog {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * The latest selected position as text, such as "2" for position 2. It is null until the
     * adapter reports a pick, and is sent as null in that case.
     */
    private String curSelectedPet;

    private Context context;

    public PetUpgradeDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_house_pet);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pg_type", RedRewardApi.petClickPage);
        EventReporter.report("b_home_icon_click_pg", hashMap);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches can't cancel the dialog, so closing goes through the close button, the
        // back key or dismiss().
        setCanceledOnTouchOutside(false);
        window.setDimAmount(0.8f);
        recyclerView = findViewById(R.id.house_recycler);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPetMaterials(List<MaterialsData> petList) {

        // Grid and decoration both use 3 columns, so the spacing lines up with the cells.
        layoutManager = new GridLayoutManager(context, 3);
        PetAdapter adapter = new PetAdapter(context, petList);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                context.getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));
        adapter.setItemSelectListener(new PetAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int lastPos, int select) {
                // Only the new position is kept; lastPos is ignored.
                curSelectedPet = select + "";
            }
        });
        // Fires on every dismissal, whether from the close button or the back key.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("select_pet", curSelectedPet);
                RedRewardApi.selectItem(hashMap);
                PetUpgradeDialog.this.dismiss();
            }
        });
    }
}
