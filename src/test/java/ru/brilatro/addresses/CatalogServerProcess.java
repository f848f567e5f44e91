package ru.brilatro.addresses;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * Runs the catalog server stand-in of stubs/catalog-server on this machine, over a copy of its
 * data that a test may change, and points the app at it through catalog.api.root.
 */
final class CatalogServerProcess {
	private static Path		data;
	private static int		port;
	private static Process	process;

	/** Starts the server if it is not running, on its data as shipped. */
	static synchronized void start() throws Exception {
		// Port 0 marks the first call in this JVM, so the port, data folder, system property and
		// shutdown hook are each set up only once.
		if (port == 0) {
			// Binding port 0 lets the OS pick a free port; the socket is closed again so the
			// server process can bind that port.
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
			data = Files.createTempDirectory("catalog-data");
			System.setProperty("catalog.api.root", "http://127.0.0.1:" + port + "/android/catalog");
			Runtime.getRuntime().addShutdownHook(new Thread(CatalogServerProcess::stop));
		}
		// The data is copied on every call, even while the server runs, so each test starts from
		// the shipped files whatever setVersion changed. The path is relative to the working
		// directory.
		for (File file : new File("stubs/catalog-server/data").listFiles())
			Files.copy(file.toPath(), data.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
		// A server ended by stop() has a null process and is started again here.
		if (process != null)
			return;
		process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/catalog-server/CatalogServer.java", String.valueOf(port), data.toString()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls every 100 ms, for up to 30 s, until the server accepts a connection.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				return;
			} catch (java.io.IOException notYet) {
			}
		}
		throw new IllegalStateException("catalog server did not start");
	}

	/**
	 * Also run by the shutdown hook. A second call finds no process and does nothing.
	 */
	static synchronized void stop() {
		if (process != null) {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			process = null;
		}
	}

	/** The server now has this data version for the city. */
	static void setVersion(int cityId, int version) throws Exception {
		Path file = data.resolve(cityId + ".xml");
		String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		// Only the first version="N" is replaced: for city 1 the file is 1.xml, and setVersion(1,
		// 4) turns version="3" into version="4".
		Files.write(file, xml.replaceFirst("version=\"\\d+\"", "version=\"" + version + "\"").getBytes(StandardCharsets.UTF_8));
	}

	/** Lets background work and the main thread run until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round idles the main looper, so results posted from background work are delivered
		// before the condition is checked.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
		}
		throw new AssertionError("timed out");
	}
}
