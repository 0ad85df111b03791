package com.ralrobex.spaceplus.cleansdk.boost.memory;

import java.io.BufferedReader;
import java.io.FileReader;

/** The real uid of a process, from the "Uid:" line of /proc/PID/status; -1 when unknown. */
public class ProcessUidHelper {
    public static int getUid(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}
