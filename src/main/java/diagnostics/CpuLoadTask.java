/*
 * Runs top once in a shell, pulls the user and system CPU percentages from its fourth output line
 * and sends them to CpuLoadMonitor's handler.
 */
package diagnostics;

import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.system.ShellCommand;

public final class CpuLoadTask implements Runnable {
    public final CpuLoadMonitor owner;

    public CpuLoadTask(CpuLoadMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ShellCommand.ShellResult res = ShellCommand.execute("top -n 1 | head -n 4 | tail -n 1");
        Log.d("m7.b", ShellCommand.joinLines(res.outputLines));

        Pattern pattern = Pattern.compile("User (\\d+)%, System (\\d+)%,.*");
        Matcher matcher = pattern.matcher(ShellCommand.joinLines(res.outputLines));
        Log.d("m7.b", "matcher: " + matcher.groupCount());
        CpuLoadMonitor.CpuUsage result = new CpuLoadMonitor.CpuUsage();
        // find searches anywhere in the joined output, so a line such as "User 12%, System 5%, IOW
        // 0%" yields 12 and 5. With no match both values stay 0, and that zero sample is still
        // sent.
        if (matcher.find()) {
            if (matcher.groupCount() > 1) {
                result.cpuUser = Integer.parseInt(matcher.group(1));
                result.cpuSystem = Integer.parseInt(matcher.group(2));
            }
        }

        Message message = new Message();
        message.obj = result;

        owner.handler.sendMessage(message);
    }
}
