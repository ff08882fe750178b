/*
 * Stand-in for the chart server that DefragComplete asks for its 3D pie: a small HTTP server on
 * the loopback. The app's chart URL stays as it is; point the JVM's http.proxyHost and
 * http.proxyPort at this server and it answers /chart?...&chs=WxH&chd=t:FREE,USED with a PNG
 * pie of the two values. Run alone: java -cp target/test-classes chart.ChartServer [port]
 */
package chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ChartServer extends Thread {
	private static final Pattern SIZE = Pattern.compile("chs=(\\d+)x(\\d+)");
	private static final Pattern DATA = Pattern.compile("chd=t:([\\d.]+),([\\d.]+)");

	private final ServerSocket socket;

	public ChartServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				answer(client);
			} catch (IOException e) {
				// closed, or the client went away
			}
		}
	}

	private void answer(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		String request = in.readLine();
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			// headers are not needed
		}
		Matcher size = SIZE.matcher(request == null ? "" : request);
		Matcher data = DATA.matcher(request == null ? "" : request);
		OutputStream out = client.getOutputStream();
		if (request == null || !request.contains("/chart?") || !size.find() || !data.find()) {
			out.write("HTTP/1.0 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
			return;
		}
		// Only chs and chd are read from the request, and the chart type and every other parameter
		// are ignored, so each answer is a flat green and red pie, whereas a chart service draws
		// the chart type the request names, such as a 3D pie.
		byte[] png = pie(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)),
				Double.parseDouble(data.group(1)), Double.parseDouble(data.group(2)));
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length
				+ "\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(png);
	}

	/** A pie of width x height: free space green, used space red, on white. */
	static byte[] pie(int width, int height, double free, double used) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		int diameter = Math.min(width, height) - 10;
		int x = (width - diameter) / 2, y = (height - diameter) / 2;
		double total = free + used;
		if (total > 0) {
			int freeAngle = (int) Math.round(360 * free / total);
			g.setColor(new Color(0x388E3C));
			g.fillArc(x, y, diameter, diameter, 90, freeAngle);
			g.setColor(new Color(0xD32F2F));
			g.fillArc(x, y, diameter, diameter, 90 + freeAngle, 360 - freeAngle);
		}
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		ChartServer server = new ChartServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Chart stand-in on 127.0.0.1:" + server.getPort());
		server.setDaemon(false);
		server.start();
	}
}
