package app.update;

public final class PlayerSeekTask implements Runnable {
    public final PlayerInteractor owner;
    public final int position;

    public PlayerSeekTask(PlayerInteractor playerInteractor, int position) {
        this.owner = playerInteractor;
        this.position = position;
    }

    @Override
    public final void run() {
        PlayerInteractor playerInteractor = this.owner;
        e9.f_2.f("this$0", playerInteractor);
        playerInteractor.presenter.seekTo(this.position);
    }
}
