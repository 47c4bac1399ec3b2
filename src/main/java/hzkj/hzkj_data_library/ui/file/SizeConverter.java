package hzkj.hzkj_data_library.ui.file;

import java.util.Locale;

/** Turns a byte count into a short size text; BTrim drops trailing zeros (1.5MB, 12KB). */
public enum SizeConverter {
    BTrim;

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public String convert(float size) {
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.2f", size);
        text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        return text + UNITS[unit];
    }
}
