package backend;

/**
 * The parts of the backend stand-in; each registers its paths on the server.
 */
final class Backends {

    private Backends() {
    }

    static void registerAll(BackendServer server) {
        CoreBackend.register(server);
        CoinTaskBackend.register(server);
        CleanBackend.register(server);
        AdBackend.register(server);
        WithdrawBackend.register(server);
        // Each area's part adds its register call here.
        ContentBackend.register(server);
        VideoBackend.register(server);
    }
}
