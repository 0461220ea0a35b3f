/*
 * Runs an HTTP server on the loopback address at a free port, created once per class loader by
 * start, which publishes its base URL through the ltxf.hosts system property. reset rebuilds all
 * in-memory state from the pipe-separated lines of stub-forums.txt, and numbers topics, posts and
 * attachments from one counter that starts at 100. handle records each request and routes GETs by
 * path to category or forum lists, generated logos, attachment bytes, login, scaled images or
 * forum queries. POSTs go to upload or post, and both need the sid cookie that a successful login
 * sets. Each answer goes out as XML with a ROOT element holding one TEN_ITEM per map. State is
 * read and changed under the instance lock, and a RuntimeException becomes a 500 reply.
 */
package info.milara.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the two servers the app talks to, which can't be had here: the forum directory at
 * PI.hosts (/sys/sysMobileApps!item.action and !apps.action, and the logos it hands out) and each
 * forum's plugins/getxml interface (boards, topics, replies, attachments, images, login, upload
 * and post). It keeps everything in memory, seeded from stub-forums.txt, and answers with the XML
 * the app's parsers read. It listens on 127.0.0.1 only.
 */
public class StubServer {

	/** The system property that points PI.hosts at a directory server. */
	public static final String HOSTS_PROPERTY = "ltxf.hosts";

	private static StubServer instance;

	private final HttpServer server;
	private final String base;
	/** Request paths with their queries, in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private final List<String[]> categories = new ArrayList<String[]>();
	private final List<Forum> forums = new ArrayList<Forum>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<Topic> topics = new ArrayList<Topic>();
	private final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	private final Map<Integer, Attachment> attachments = new LinkedHashMap<Integer, Attachment>();
	private int nextId;

	static class Forum {
		String aid, cde, nme, dsc, serial, chr;
		List<String[]> boards = new ArrayList<String[]>();
	}

	static class Topic {
		int tid, fid, views;
		String aid, title;
		List<Post> posts = new ArrayList<Post>();
	}

	static class Post {
		int pid;
		Topic topic;
		String author, subject, message, date;
		List<Attachment> attachments = new ArrayList<Attachment>();
	}

	static class Attachment {
		int sid, width;
		Post post;
		String owner, name, date;
		byte[] bytes;
	}

	/**
	 * Starts the server once for this class loader and points PI.hosts at it, through the setting
	 * that PI reads when it is first loaded.
	 */
	public static synchronized StubServer start() throws IOException {
		if (instance == null) {
			instance = new StubServer();
			System.setProperty(HOSTS_PROPERTY, instance.base + "/");
		}
		return instance;
	}

	private StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
		reset();
	}

	/** Drops everything posted, logged in or uploaded, and loads the seed data again. */
	public synchronized void reset() throws IOException {
		categories.clear();
		forums.clear();
		passwords.clear();
		sessions.clear();
		topics.clear();
		posts.clear();
		attachments.clear();
		requests.clear();
		nextId = 100;
		InputStream in = StubServer.class.getResourceAsStream("/stub-forums.txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		Topic topic = null;
		Post post = null;
		String line;
		while ((line = br.readLine()) != null) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			String[] f = line.split("\\|");
			switch (f[0]) {
			case "category":
				categories.add(new String[] { f[1], f[2], f[3], f[4] });
				break;
			case "forum":
				Forum forum = new Forum();
				forum.aid = f[1];
				forum.cde = f[2];
				forum.nme = f[3];
				forum.dsc = f[4];
				forum.serial = f[5];
				forum.chr = f[6];
				forums.add(forum);
				break;
			case "user":
				passwords.put(f[1], f[2]);
				break;
			case "board":
				forum(f[1]).boards.add(new String[] { f[2], f[3], f[4] });
				break;
			case "topic":
				topic = addTopic(f[1], Integer.parseInt(f[2]), f[4]);
				post = addPost(topic, f[3], f[4], f[6], f[5]);
				break;
			case "topics":
				for (int i = 1; i <= Integer.parseInt(f[3]); i++) {
					String date = String.format("2026-11-01 08:%02d:00", i);
					topic = addTopic(f[1], Integer.parseInt(f[2]), f[5] + " " + i);
					post = addPost(topic, f[4], f[5] + " " + i, f[5] + " " + i, date);
				}
				break;
			case "post":
				post = addPost(topic, f[1], f[2], f[3], later(post.date, 1));
				break;
			case "posts":
				for (int i = 1; i <= Integer.parseInt(f[1]); i++) {
					post = addPost(topic, f[2], f[3] + " " + i, f[3] + " " + i, later(post.date, 1));
				}
				break;
			case "att":
				int width = Integer.parseInt(f[2]);
				byte[] bytes = width == 0 ? f[1].getBytes(StandardCharsets.UTF_8)
						: png(f[1], width, Integer.parseInt(f[3]));
				Attachment att = addAttachment(post.author, f[1], bytes);
				att.post = post;
				post.attachments.add(att);
				break;
			default:
				throw new IOException("unknown seed line: " + line);
			}
		}
		br.close();
	}

	private Forum forum(String aid) {
		for (Forum forum : forums) {
			if (forum.aid.equals(aid)) {
				return forum;
			}
		}
		return null;
	}

	private Topic addTopic(String aid, int fid, String title) {
		Topic topic = new Topic();
		topic.tid = nextId++;
		topic.aid = aid;
		topic.fid = fid;
		topic.title = title;
		topics.add(topic);
		return topic;
	}

	private Post addPost(Topic topic, String author, String subject, String message, String date) {
		Post post = new Post();
		post.pid = nextId++;
		post.topic = topic;
		post.author = author;
		post.subject = subject;
		post.message = message;
		post.date = date;
		topic.posts.add(post);
		posts.put(post.pid, post);
		return post;
	}

	private Attachment addAttachment(String owner, String name, byte[] bytes) {
		Attachment att = new Attachment();
		att.sid = nextId++;
		att.owner = owner;
		att.name = name;
		att.bytes = bytes;
		att.date = now();
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			att.width = img == null ? 0 : img.getWidth();
		} catch (IOException e) {
			att.width = 0;
		}
		attachments.put(att.sid, att);
		return att;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String later(String date, int minutes) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return f.format(new Date(f.parse(date).getTime() + minutes * 60000L));
		} catch (Exception e) {
			throw new IllegalArgumentException(date);
		}
	}

	/** A plain picture of one solid colour, chosen from the name. */
	private static byte[] png(String name, int width, int height) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
		g.fillRect(0, 0, width, height);
		g.dispose();
		return encode(img, "png");
	}

	private static byte[] encode(BufferedImage img, String format) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, format, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final Pattern FORUM_PATH = Pattern.compile("/forum/(\\w+)/(plugins/getxml/(index|login)\\.php|attachment/(\\d+)/.*)");

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = path(ex);
			String rawQuery = ex.getRequestURI().getRawQuery();
			requests.add(path + (rawQuery == null ? "" : "?" + rawQuery));
			Map<String, String> q = params(rawQuery, StandardCharsets.UTF_8);
			if ("POST".equals(ex.getRequestMethod())) {
				byte[] body = ex.getRequestBody().readAllBytes();
				synchronized (this) {
					respond(ex, "text/xml; charset=UTF-8", xml(post(ex, q, body)));
				}
				return;
			}
			Matcher m = FORUM_PATH.matcher(path);
			synchronized (this) {
				if (path.equals("/sys/sysMobileApps!item.action")) {
					respond(ex, "text/xml; charset=UTF-8", xml(categories()));
				} else if (path.equals("/sys/sysMobileApps!apps.action")) {
					respond(ex, "text/xml; charset=UTF-8", xml(forums(q)));
				} else if (path.startsWith("/logo/") && path.endsWith(".png")) {
					respond(ex, "image/png", png(path, 40, 40));
				} else if (m.matches() && forum(m.group(1)) != null) {
					if (m.group(4) != null) {
						Attachment att = attachments.get(Integer.valueOf(m.group(4)));
						if (att == null) {
							respond(ex, 404, "text/plain", new byte[0]);
						} else {
							respond(ex, "application/octet-stream", att.bytes);
						}
					} else if ("login".equals(m.group(3))) {
						login(ex, q);
					} else if ("images".equals(q.get("ac"))) {
						image(ex, q);
					} else {
						respond(ex, "text/xml; charset=UTF-8", xml(forumGet(m.group(1), q)));
					}
				} else {
					respond(ex, 404, "text/plain", new byte[0]);
				}
			}
		} catch (RuntimeException e) {
			respond(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The request path with doubled slashes served as one. A path that starts with "//" reads as
	 * an authority in a URI, so it is taken from the raw scheme-specific part.
	 */
	private static String path(HttpExchange ex) {
		String ssp = ex.getRequestURI().getRawSchemeSpecificPart();
		int query = ssp.indexOf('?');
		return (query < 0 ? ssp : ssp.substring(0, query)).replaceAll("/{2,}", "/");
	}

	private static Map<String, String> params(String raw, Charset charset) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
				}
			}
		}
		return map;
	}

	private List<Map<String, Object>> categories() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (String[] c : categories) {
			items.add(item("CDE", c[0], "NME", c[1], "DSC", c[2], "LOG", "logo/c-" + c[0] + ".png", "SAL", c[3]));
		}
		return items;
	}

	private List<Map<String, Object>> forums(Map<String, String> q) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Forum f : forums) {
			boolean match = q.containsKey("objtyp") ? f.cde.equals(q.get("objtyp"))
					: q.containsKey("serial") ? f.serial.equals(q.get("serial"))
					: q.containsKey("appnme") && f.nme.toLowerCase().contains(q.get("appnme").toLowerCase());
			if (match) {
				items.add(item("AID", f.aid, "CDE", f.cde, "LOG", "logo/f-" + f.aid + ".png", "NME", f.nme,
						"DSC", f.dsc, "TYP", f.cde, "DAT", "2026-11-01 08:00:00", "URL", base + "/forum/" + f.aid,
						"CHR", f.chr, "REG", "CN", "ULG", "", "SAL", f.serial));
			}
		}
		return items;
	}

	private List<Map<String, Object>> forumGet(String aid, Map<String, String> q) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		String ac = String.valueOf(q.get("ac"));
		if (ac.equals("forum")) {
			for (String[] b : forum(aid).boards) {
				items.add(item("FID", b[0], "LOG", base + "/logo/b-" + b[0] + ".png", "NME", b[1], "DSC", b[2]));
			}
		} else if (ac.equals("forumlist")) {
			List<Topic> list = new ArrayList<Topic>();
			for (Topic t : topics) {
				if (t.aid.equals(aid) && String.valueOf(t.fid).equals(q.get("fid"))) {
					list.add(t);
				}
			}
			// Newest first: by the date of the first post, then by id.
			Collections.sort(list, Comparator.comparing((Topic t) -> t.posts.get(0).date)
					.thenComparingInt(t -> t.tid).reversed());
			for (Topic t : page(list, q)) {
				Post first = t.posts.get(0);
				items.add(item("FID", t.fid, "LOG", avatar(first.author), "NME", first.author, "DSC", t.title,
						"TID", t.tid, "DAT", first.date, "ATT", first.attachments.size(),
						"RPL", t.posts.size() - 1, "VEW", t.views, "SMP", summary(first.message)));
			}
		} else if (ac.equals("detail")) {
			for (Topic t : topics) {
				if (t.aid.equals(aid) && String.valueOf(t.tid).equals(q.get("tid"))) {
					if ("1".equals(q.get("pageSize"))) {
						t.views++;
					}
					for (Post p : page(t.posts, q)) {
						items.add(item("PID", p.pid, "FID", t.fid, "LOG", avatar(p.author), "NME", p.author,
								"DSC", p.subject, "TID", t.tid, "DAT", p.date, "ATT", p.attachments.size(),
								"MSG", p.message, "RPL", t.posts.size() - 1, "VEW", t.views, "SMP", summary(p.message)));
					}
				}
			}
		} else if (ac.equals("att")) {
			Post p = posts.get(Integer.valueOf(q.get("pid")));
			if (p != null && p.topic.aid.equals(aid)) {
				for (Attachment a : p.attachments) {
					items.add(item("SID", a.sid, "TID", p.topic.tid, "PID", p.pid, "WDT", a.width, "DAT", a.date,
							"URL", base + "/forum/" + aid + "/attachment/" + a.sid + "/" + a.name,
							"IMG", a.width > 0 ? 1 : 0));
				}
			}
		}
		return items;
	}

	/** pageSize carries the page number (from 1), rowsPerPage the size of a page. */
	private static <T> List<T> page(List<T> list, Map<String, String> q) {
		int page = Integer.parseInt(q.getOrDefault("pageSize", "1"));
		int rows = Integer.parseInt(q.getOrDefault("rowsPerPage", "10"));
		int from = Math.min(list.size(), (page - 1) * rows);
		return list.subList(from, Math.min(list.size(), from + rows));
	}

	private String avatar(String user) {
		return base + "/logo/u-" + user + ".png";
	}

	private static String summary(String message) {
		return message.length() > 30 ? message.substring(0, 30) : message;
	}

	private void login(HttpExchange ex, Map<String, String> q) throws IOException {
		String user = q.get("usrcde");
		boolean ok = "login".equals(q.get("ac")) && user != null && q.get("passwd") != null
				&& q.get("passwd").equals(passwords.get(user));
		Map<String, Object> reply;
		if (ok) {
			String ssn = UUID.randomUUID().toString().replace("-", "");
			sessions.put(ssn, user);
			ex.getResponseHeaders().add("Set-Cookie", "sid=" + ssn + "; Path=/");
			reply = item("STS", "true", "UID", user, "SSN", ssn);
		} else {
			reply = item("STS", "false");
		}
		respond(ex, "text/xml; charset=UTF-8", xml(Collections.singletonList(reply)));
	}

	/** The session's user, from the sid cookie, or null. */
	private String user(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("sid") && sessions.containsKey(kv[1])) {
					return sessions.get(kv[1]);
				}
			}
		}
		return null;
	}

	private static final Pattern ATTACH_TAG = Pattern.compile("\\[attach\\](\\d+)\\[/attach\\]");

	private List<Map<String, Object>> post(HttpExchange ex, Map<String, String> q, byte[] body) {
		String user = user(ex);
		Matcher m = FORUM_PATH.matcher(path(ex));
		if (user == null || !m.matches() || forum(m.group(1)) == null) {
			return Collections.singletonList(item("STS", "false"));
		}
		String aid = m.group(1);
		if ("upload".equals(q.get("ac"))) {
			Attachment att = addAttachment(user, "upload-" + nextId + ".jpg", body);
			return Collections.singletonList(item("STS", "true", "AID", att.sid));
		}
		if (!"post".equals(q.get("ac"))) {
			return Collections.singletonList(item("STS", "false"));
		}
		Map<String, String> form = params(new String(body, StandardCharsets.ISO_8859_1), Charset.forName(forum(aid).chr));
		String subject = form.get("subject");
		String message = form.get("message");
		Topic topic = null;
		if ("0".equals(form.get("tid"))) {
			if (subject == null || subject.isEmpty() || form.get("fid") == null) {
				return Collections.singletonList(item("STS", "false"));
			}
			topic = addTopic(aid, Integer.parseInt(form.get("fid")), subject);
		} else {
			for (Topic t : topics) {
				if (t.aid.equals(aid) && String.valueOf(t.tid).equals(form.get("tid"))) {
					topic = t;
				}
			}
		}
		if (topic == null || message == null) {
			return Collections.singletonList(item("STS", "false"));
		}
		Post post = addPost(topic, user, subject, message, now());
		Matcher tags = ATTACH_TAG.matcher(message);
		while (tags.find()) {
			Attachment att = attachments.get(Integer.valueOf(tags.group(1)));
			// Only the poster's own uploads that no post holds yet are taken.
			if (att != null && att.post == null && att.owner.equals(user)) {
				att.post = post;
				post.attachments.add(att);
			}
		}
		return Collections.singletonList(item("STS", "true", "TID", topic.tid));
	}

	/** ac=images: the attachment's picture scaled to width nw, its height in proportion. */
	private void image(HttpExchange ex, Map<String, String> q) throws IOException {
		Attachment att = attachments.get(Integer.valueOf(q.get("sid")));
		BufferedImage src = att == null ? null : ImageIO.read(new ByteArrayInputStream(att.bytes));
		if (src == null) {
			respond(ex, 404, "text/plain", new byte[0]);
			return;
		}
		int width = Integer.parseInt(q.get("nw"));
		int height = Math.max(1, src.getHeight() * width / src.getWidth());
		BufferedImage dst = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dst.createGraphics();
		g.drawImage(src, 0, 0, width, height, null);
		g.dispose();
		respond(ex, "image/png", encode(dst, "png"));
	}

	private static Map<String, Object> item(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static byte[] xml(List<Map<String, Object>> items) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ROOT>\n");
		for (Map<String, Object> item : items) {
			sb.append("<TEN_ITEM>");
			for (Map.Entry<String, Object> e : item.entrySet()) {
				String v = String.valueOf(e.getValue()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				sb.append('<').append(e.getKey()).append('>').append(v).append("</").append(e.getKey()).append('>');
			}
			sb.append("</TEN_ITEM>\n");
		}
		return sb.append("</ROOT>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void respond(HttpExchange ex, String type, byte[] body) throws IOException {
		respond(ex, 200, type, body);
	}

	private static void respond(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}
}
