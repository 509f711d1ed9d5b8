/*
 * Sends one asynchronous policy request, tagged for device parameters, to the configured server;
 * the time is taken before enqueueing so the callback can report the duration and base the next
 * refresh on it.
 */
package ads;

import okhttp3.Request;

final class PolicyFetchTask implements Runnable {
    final PolicyManager manager;

    PolicyFetchTask(PolicyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final Request request = NetworkClient.buildRequest()
                .url(NetworkClient.serverUrl("https://ss.adserver.example/cn/cf"))
                .build();
        long time = System.currentTimeMillis();
        PolicyFetchCallback callback = new PolicyFetchCallback(this, time);
        NetworkClient.ensureClient();
        NetworkClient.client.newCall(request).enqueue(callback);
    }
}
