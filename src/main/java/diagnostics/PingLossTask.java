/*
 * Pings two hosts five times each through a shell script and takes the number before '%' from each
 * run's summary. It sends both numbers as integers to DiagnosticsRunner's handler with arg1 0.
 */
package diagnostics;

import android.os.Message;

import app.system.ShellCommand;

public final class PingLossTask implements Runnable {
    public final DiagnosticsRunner owner;

    public PingLossTask(DiagnosticsRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String cmd = String.format("PING_INET=`%s`\nPING_INTRA=`%s`\n",
                "ping -c 5 -q www.ru",
                "ping -c 5 -q provider.example");

        // Echoing an unquoted variable folds the ping output into one line, so awk's field 18
        // counts across the whole summary, and cut keeps the text before '%'.
        cmd += "LOSS_INET=`echo $PING_INET | awk {'print $18'} | cut -f 1 -d '%'`\n" +
                "LOSS_INTRA=`echo $PING_INTRA | awk {'print $18'} | cut -f 1 -d '%'`\n" +
                "echo -e \"$LOSS_INET $LOSS_INTRA\"\n";

        ShellCommand.ShellResult res = ShellCommand.execute(cmd);
        Message message = new Message();
        message.arg1 = 0;
        DiagnosticsRunner.DiagnosticsResult.LossResult result = new DiagnosticsRunner.DiagnosticsResult.LossResult();
        String loss = ShellCommand.joinLines(res.outputLines);

        final String[] losses = loss.trim().split(" ");
        try {
            if (losses.length >= 2) {
                result.inet = Integer.parseInt(losses[0]);
                // Output "0 20" gives inet 0 and intra 20. Fewer than two tokens leaves both at 0,
                // and a bad second token leaves intra at 0 after inet was already set.
                result.intra = Integer.parseInt(losses[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        message.obj = result;

        owner.handler.sendMessage(message);
    }
}
