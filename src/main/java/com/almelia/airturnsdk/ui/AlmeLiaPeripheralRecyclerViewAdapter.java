/*
 * Renders AlmeLiaPeripheral rows for either the scanned list or the added list, as chosen by
 * ListType. Added rows are two lines tall and show a connected or connecting status. Scanned rows
 * are one line tall and show a warning icon when the peripheral's MAC address is in the
 * failed-connections set. Items change through add, update, remove and set calls that notify the
 * RecyclerView. Clicks are handled in each ViewHolder, subscribed only while its view is attached,
 * and reported to the supplied consumers as adapter positions.
 */
package com.almelia.airturnsdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almelia.airturnsdk.AlmeLiaPeripheral;
import com.almelia.airturnsdk.ui.databinding.ListItemAlmeliaPeripheralBinding;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlmeLiaPeripheralRecyclerViewAdapter extends RecyclerView.Adapter<AlmeLiaPeripheralRecyclerViewAdapter.ViewHolder>{

    public enum ListType {
        PERIPHERALS_LIST,
        ADDED_PERIPHERALS_LIST
    }


    /**
     * contains and indexOf rely on AlmeLiaPeripheral equality.
     */
    private List<AlmeLiaPeripheral> peripherals;
    /**
     * MAC addresses read only when binding PERIPHERALS_LIST rows.
     */
    private Set<String> failedConnections;

    private final Context context;
    private final Consumer<Integer> onItemClickListener;
    /**
     * Left null by the three-argument constructor.
     */
    private Consumer<Integer> onIconClickListener;
    private final ListType listType;

    public AlmeLiaPeripheralRecyclerViewAdapter(Context context, ListType listType, Consumer<Integer> onItemClickListener) {
        this.peripherals = new ArrayList<>();
        this.failedConnections = new HashSet<>();

        this.context = context;
        this.listType = listType;
        this.onItemClickListener = onItemClickListener;
    }

    public AlmeLiaPeripheralRecyclerViewAdapter(Context context, ListType listType, Consumer<Integer> onItemClickListener, Consumer<Integer> onIconClickListener) {
        this.peripherals = new ArrayList<>();
        this.failedConnections = new HashSet<>();

        this.context = context;
        this.listType = listType;
        this.onItemClickListener = onItemClickListener;
        this.onIconClickListener = onIconClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context; the stored context supplies resources and drawables.
        ListItemAlmeliaPeripheralBinding binding = ListItemAlmeliaPeripheralBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new ViewHolder(context, binding, this.onItemClickListener, this.onIconClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row height is set from the list type at bind time rather than taken from the item
        // layout, so both list types share one layout.
        ViewGroup.LayoutParams layoutParams = holder.binding.getRoot().getLayoutParams();
        AlmeLiaPeripheral peripheral = peripherals.get(position);
        holder.binding.peripheralNameTextView.setText(peripheral.getName());

        if (this.listType == ListType.ADDED_PERIPHERALS_LIST) {
            // Status reflects isConnected at bind time; updateItem triggers a rebind when a
            // connection event arrives.
            holder.binding.peripheralStatusTextView.setText(peripheral.isConnected() ? context.getString(R.string.connected) : context.getString(R.string.connecting));
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.list_item_with_two_lines_height);
            holder.binding.getRoot().setLayoutParams(layoutParams);
            holder.binding.peripheralStatusTextView.setVisibility(View.VISIBLE);
            holder.binding.warningGroup.setVisibility(View.GONE);
        } else {
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.list_item_with_one_line_height);
            holder.binding.getRoot().setLayoutParams(layoutParams);
            holder.binding.peripheralStatusTextView.setVisibility(View.GONE);

            // The warning shows only for scanned rows whose MAC address is in failedConnections.
            if (failedConnections.contains(peripheral.getMacAddress())) {
                holder.binding.warningGroup.setVisibility(View.VISIBLE);
            } else {
                holder.binding.warningGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Listeners follow window attachment: detaching clears them and attaching adds them again,
        // so an attached row holds exactly one pair of click subscriptions.
        holder.addListeners();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.removeListeners();
    }

    @Override
    public int getItemCount() {
        return peripherals.size();
    }

    public void setItems(List<AlmeLiaPeripheral> peripherals) {
        // Keeps the given list itself, so later add and remove calls change the caller's list.
        this.peripherals = peripherals;
        notifyDataSetChanged();
    }

    public AlmeLiaPeripheral getItem(int position) {
        return this.peripherals.get(position);
    }

    public void addItem(AlmeLiaPeripheral item) {
        // Items already present by equality are ignored, so repeated scan results for one device
        // give one row.
        if (peripherals.contains(item)) { return; }
        this.peripherals.add(item);
        notifyItemInserted(this.peripherals.size() - 1);
    }

    public void updateItem(AlmeLiaPeripheral item) {
        // For items [A, B], an update for B replaces index 1 and rebinds that row; an update for C
        // appends it at index 2.
        int index = this.peripherals.indexOf(item);
        if (index == -1) {
            addItem(item);
        } else {
            this.peripherals.set(index, item);
            notifyItemChanged(index);
        }
    }

    // Doesn't notify the adapter of the change
    public void clearItems() { this.peripherals.clear(); }

    public void removeItem(AlmeLiaPeripheral item) {
        int index = this.peripherals.indexOf(item);
        // Items not in the list are ignored.
        if (index != -1) {
            this.peripherals.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setFailedConnections(Set<String> failedConnections) {
        // Stores the reference without a rebind, so visible rows pick up changes at their next
        // bind.
        this.failedConnections = failedConnections;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final CompositeDisposable disposableContainer;
        public ListItemAlmeliaPeripheralBinding binding;
        public Consumer<Integer> onClickListener;
        public Consumer<Integer> onIconClickListener;

        public ViewHolder(Context context, @NonNull ListItemAlmeliaPeripheralBinding binding, Consumer<Integer> onClickListener, Consumer<Integer> onIconClickListener) {
            super(binding.getRoot());
            this.disposableContainer = new CompositeDisposable();

            this.onClickListener = onClickListener;
            this.onIconClickListener = onIconClickListener;
            this.binding = binding;

            // The warning icon is tinted with the theme's primary text color once per holder.
            this.binding.warningImage.setImageDrawable(AlmeLiaUIHelper.getTintedDrawable(context, R.drawable.ic_warning, android.R.attr.textColorPrimary));
        }

        private void addListeners() {
            this.disposableContainer.addAll(
                    RxView.clicks(this.binding.getRoot()).subscribe((unit) -> onClickListener.accept(getAdapterPosition())),
                    RxView.clicks(this.binding.warningImage).subscribe((unit) -> onIconClickListener.accept(getAdapterPosition()))
            );
        }

        private void removeListeners() {
            // clear disposes both click subscriptions but keeps the container usable for the next
            // attach.
            disposableContainer.clear();
        }
    }
}
