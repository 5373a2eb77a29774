/*
 * Runs the same two pings as PingLossTask and extracts a time value from each summary. It sends
 * both in milliseconds to DiagnosticsRunner's handler with arg1 1, which starts the bandwidth
 * stage.
 */
package diagnostics;

import android.os.Message;

import app.system.ShellCommand;

public final class PingRttTask implements Runnable {
    public final DiagnosticsRunner owner;

    public PingRttTask(DiagnosticsRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String cmd = String.format("PING_INET=`%s`\nPING_INTRA=`%s`\n",
                "ping -c 5 -q www.ru",
                "ping -c 5 -q provider.example");

        // Field 26 of the folded output is split on '/' and its second part is kept for
        // Float.parseFloat; for example, output "12.5 3.1" gives inet 12.5 and intra 3.1.
        cmd += "RTT_INET=`echo $PING_INET | awk {'print $26'} | cut -f 2 -d '/'`\n" +
                "RTT_INTRA=`echo $PING_INTRA | awk {'print $26'} | cut -f 2 -d '/'`\n" +
                "echo -e \"$RTT_INET $RTT_INTRA\"\n";

        ShellCommand.ShellResult res = ShellCommand.execute(cmd);

        Message message = new Message();
        message.arg1 = 1;

        DiagnosticsRunner.DiagnosticsResult.RttResult result = new DiagnosticsRunner.DiagnosticsResult.RttResult();
        result.unit = "ms";
        String loss = ShellCommand.joinLines(res.outputLines);

        final String[] losses = loss.trim().split(" ");
        try {
            if (losses.length >= 2) {
                result.inet = Float.parseFloat(losses[0]);
                // A parse failure is printed and leaves any field not yet set at 0.
                result.intra = Float.parseFloat(losses[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        message.obj = result;
        owner.handler.sendMessage(message);
    }
}
