/*
 * Reads the first line of /proc/meminfo and converts its second whitespace-separated token from kB
 * to whole GB.
 */
package com.melsatia.org.util.memory;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {

    /**
     * 获取机器的物理总内存
     *
     * @return 单位为G (向上取整)
     */
    public static int getTotalRam() {
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
            if (firstLine == null) {
                return totalRam;
            }
        } catch (Exception e) {
            // A missing file, an empty file or a short first line throws here, so the result is 0.
            return totalRam;
        }
        // meminfo 中的数值单位为 kB
        totalRam = (int) Math.ceil((Float.valueOf(firstLine) / (1024 * 1024)));
        return totalRam;
    }

}
