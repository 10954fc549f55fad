/*
 * Shows a two-column grid in a RecyclerView bound from the fragment's layout. The adapter reports
 * no items, so the grid starts and stays empty, and its view holder wraps an item view with no
 * extra fields.
 */
package com.zalnevia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telribex.dating.nearbydating.pro.R;

public class WallsFragment extends Fragment {

    @BindView(R.id.rv)
    RecyclerView   recyclerView;

    WallsAdapter wallsAdapter;

    /**
     * A public no-argument constructor lets Android recreate the fragment after a configuration
     * change or process restart.
     */
    public WallsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_walls, container, false);
        // Binds the annotated recyclerView field; it must run before onViewCreated touches that
        // field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The span count of 2 gives two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        wallsAdapter = new WallsAdapter();
        recyclerView.setAdapter(wallsAdapter);
    }

    class WallsViewHolder extends RecyclerView.ViewHolder {

        public WallsViewHolder(View itemView) {
            super(itemView);
        }
    }

    class WallsAdapter extends RecyclerView.Adapter<WallsViewHolder>{

        @Override
        public WallsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(WallsViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Zero items means onCreateViewHolder and onBindViewHolder are never reached.
            return 0;
        }
    }


}
