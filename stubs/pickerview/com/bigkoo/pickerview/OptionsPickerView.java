// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview): one wheel per list
// (setPicker: one, or up to three linked, each showing the items under the choice of the wheels before it;
// setNPicker: up to three, each on its own), items shown by toString(); submit hands the chosen positions
// to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final String[] labels;
    private List<T>[] lists;
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;
    private final int[] options = new int[3];
    private NumberPicker[] wheels;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        labels = builder.labels;
    }

    @SuppressWarnings("unchecked")
    public void setPicker(List<T> optionsItems) {
        lists = new List[]{optionsItems, null, null};
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        setPicker(options1Items);
        linked2 = options2Items;
        linked3 = options3Items;
    }

    @SuppressWarnings("unchecked")
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        lists = new List[]{options1Items, options2Items, options3Items};
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options[0] = option1;
        options[1] = option2;
        options[2] = option3;
    }

    @Override
    View createWheels() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        wheels = new NumberPicker[3];
        for (int i = 0; lists != null && i < 3; i++) {
            if (items(i) == null || linked2 == null && items(i).isEmpty()) continue;
            wheels[i] = addWheel(row, 0, 0, null, labels[i]);
            show(i, options[i]);
        }
        // linked: turning a wheel shows on the wheels after it the items under its choice
        for (int i = 0; linked2 != null && i < 2; i++) {
            final int turned = i;
            if (wheels[i] != null) wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    for (int j = turned + 1; j < 3; j++) if (wheels[j] != null) show(j, 0);
                }
            });
        }
        return row;
    }

    // the items of wheel i: its list, or (linked) the items under the choice of the wheels before it
    @SuppressWarnings("unchecked")
    private List<T> items(int i) {
        if (linked2 == null || i == 0) return lists[i];
        List<?> under = i == 1 ? linked2 : linked3;
        for (int w = 0; under != null && w < i; w++) under = wheels[w].getValue() < under.size() ? (List<?>) under.get(wheels[w].getValue()) : new ArrayList<>();
        return (List<T>) under;
    }

    // wheel i shows its items (an empty list, one blank), at the given position
    private void show(int i, int position) {
        List<T> items = items(i);
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int j = 0; j < items.size(); j++) texts[j] = String.valueOf(items.get(j));
        wheels[i].setDisplayedValues(null);
        wheels[i].setMaxValue(texts.length - 1);
        wheels[i].setDisplayedValues(texts);
        wheels[i].setValue(Math.max(0, Math.min(position, texts.length - 1)));
    }

    @Override
    void returnData(View v) {
        for (int i = 0; i < 3; i++) options[i] = wheels[i] != null ? wheels[i].getValue() : 0;
        if (listener != null) listener.onOptionsSelect(options[0], options[1], options[2], v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String[] labels = {"", "", ""};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels = new String[]{label1, label2, label3};
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
