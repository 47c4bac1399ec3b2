// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview): one wheel per list
// (setPicker: one, setNPicker: up to three, each on its own), items shown by toString(); submit hands
// the chosen positions to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final String[] labels;
    private List<T>[] lists;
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
            List<T> items = lists[i];
            if (items == null || items.isEmpty()) continue;
            String[] texts = new String[items.size()];
            for (int j = 0; j < texts.length; j++) texts[j] = String.valueOf(items.get(j));
            wheels[i] = addWheel(row, 0, texts.length - 1, texts, labels[i]);
            wheels[i].setValue(Math.max(0, Math.min(options[i], texts.length - 1)));
        }
        return row;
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
