/*
 * Exports the current home into a scene directory, zips that directory with a bundled 7za, posts
 * it with a cookie and form data to the template upload URL through a bundled curl, and shows the
 * per-template results. doWork runs a Callable via ThreadedTaskController. The callable parses arg
 * into data, hid and cookie, checks that the directory stays under the scene temp dir, and has the
 * home controller prepare template data from a copy of the current home. It then calls
 * syncpackScene and postRenderRes in that order. The stream handler set by postRenderRes fills the
 * shared retobj, which is stored in rets under data. The callable always ends by throwing, so the
 * exception handler reports success and failure alike.
 */
package org.zenretec.glue.open;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.ThreadedTaskController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.LogOutputStream;
import org.apache.commons.exec.PumpStreamHandler;
import org.zenretec.glue.GlueUtil;
import org.zenretec.glue.MappingURL;

public class UploadTemplate extends GWork {
	private String arg = null;
	private HomeController m_HomeController = null;
	/**
	 * Last JSON object parsed from curl output; set from the output-pumping callback and read once
	 * the process exits.
	 */
	private JobRet retobj;
	private Map<String, JobRet> rets = new HashMap<String, JobRet>();
	private Logger log;

	public UploadTemplate(String arg, HomeController m_HomeController) {
		super();
		log = Logger.getLogger(UploadTemplate.class.getName());
		this.m_HomeController = m_HomeController;
		this.arg = arg;
	}

	@Override
	public void doWork() throws Exception {
		Callable<Void> callable = new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Decoding must precede the split, since the separators are matched in decoded
					// text.
					arg = URLDecoder.decode(arg, "utf-8");
				} catch (UnsupportedEncodingException e) {
					throw new Exception("0");
				}
				// arg is a '?'-separated list of "key&value" pairs
				String[] lst = arg.split("\\?");
				String data = "";
				String hid = "";
				String cookie = "";
				for (int i = 0; i < lst.length; i++) {
					String tmp = lst[i];
					// Limit -1 keeps an empty trailing value; a segment lacking '&' has no kv[1]
					// and throws, ending the task through the handler.
					String[] kv = tmp.split("&", -1);
					String k = kv[0];
					String v = kv[1];

					if (k.equalsIgnoreCase("data")) {
						data = v;
					}
					if (k.equalsIgnoreCase("hid")) {
						hid = v;
					}
					if (k.equalsIgnoreCase("cookie")) {
						cookie = v;
					}
				}

				// The raw data string is the result key; the handler strips "templatename_" from
				// it for display.
				String key = data;

				File tempdir = GlueUtil.getSceneTempDir();
				String scenedir = tempdir + File.separator + hid;
				// Checked before prepareTemplateData, so the directory passed to it stays under
				// the temp dir.
				if (!isInsideDir(tempdir, scenedir)) {
					throw new Exception("4");
				}
				File layoutdata = new File(scenedir);
				// Works from a copy of the current home; rendering time is then cleared on the
				// live home, not on the copy.
				Home home = m_HomeController.getCurrentHomeCopy();
				m_HomeController.prepareTemplateData(home, layoutdata);

				m_HomeController.getHome().setRenderingTime(null);
				log.log(Level.INFO, "templateinfo: " + data);
				log.log(Level.INFO, "hid: " + scenedir);
				// Logs only whether a cookie is present, never its value.
				log.log(Level.INFO, "cookies: "
						+ (cookie.length() > 0 ? "<set>" : "<empty>"));
				String tozip = null;
				// Checked after the export step; a missing directory gives "4".
				if (!new File(scenedir).exists()) {
					throw new Exception("4");
				}
				try {
					tozip = syncpackScene(scenedir);
				} catch (ExecuteException e) {
					throw new Exception("1");
				}
				String tosip;
				try {
					tosip = URLEncoder.encode(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					throw new Exception("2");
				}
				try {
					postRenderRes(tozip, cookie, tosip, key);
				} catch (ExecuteException e) {
					e.printStackTrace();
				}
				// Thrown even after a successful post so rets reaches the handler; with no parsed
				// reply it is empty and the handler shows a timeout.
				throw new UploadException(rets);
			}
		};

		ThreadedTaskController.ExceptionHandler exceptionHandler = new ThreadedTaskController.ExceptionHandler() {
			@Override
			public void handleException(Exception ex) {
				ex.printStackTrace();
				// Any exception with a message maps to a dialog text. Codes "4" and "1" and the
				// names render.json, template.json, jpg and sh3d get fixed texts, and anything
				// else shows the message itself. Only a null message falls through to the result
				// report.
				String msg = ex.getMessage();
				if (msg != null) {
					String msg3 = "";
					if (msg.equals("render.json")) {
						msg3 = "导出场景信息出错！(render.json)";
					} else if (msg.equals("template.json")) {
						msg3 = "导出模板信息出错！(template.json)";
					} else if (msg.equals("jpg")) {
						msg3 = "导出户型图出错！(jpeg)";
					} else if (msg.equals("sh3d")) {
						msg3 = "导出房间信息出错！(sh3d)";
					} else if (msg.equals("4")) {
						msg3 = "场景目录不存在！";
					} else if (msg.equals("1")) {
						msg3 = "打包场景文件出错！";
					} else {
						msg3 = msg;
					}
					JOptionPane.showMessageDialog(null, msg3, "提示",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				UploadException uploadException = (UploadException) ex;
				if (uploadException.getRetobjs().size() <= 0) {
					JOptionPane.showMessageDialog(null, "连接超时");
				} else {

					Map<String, JobRet> rets = uploadException.getRetobjs();
					String retstufsuc = "";
					String x = "提交任务结果如下：\t \n";
					String retstuffail = "";
					Iterator<Entry<String, JobRet>> it = rets.entrySet()
							.iterator();
					while (it.hasNext()) {
						Entry<String, JobRet> t = it.next();
						String k = t.getKey().replaceAll("templatename_", "");
						JobRet v = t.getValue();
						// Entries are prepended, so each list reads in reverse iteration order.
						if (v.suc.equalsIgnoreCase("true")) {
							retstufsuc = "装修模板(" + k + "):  " + v.info + "\n"
									+ retstufsuc;
						} else {
							retstuffail = "装修模板(" + k + "):  " + v.info + "\n"
									+ retstuffail;
						}
					}
					String alltext = "";
					// Example: one success and no failure gives the header followed only by the
					// success list.
					if (retstufsuc.length() == 0 && retstuffail.length() == 0) {
						alltext = "装修模板提交失败！\n请重新提交。";
					} else if (retstufsuc.length() == 0
							&& retstuffail.length() > 0) {
						alltext = x + "\n" + "装修模板创建失败： \n" + retstuffail;
					} else if (retstufsuc.length() > 0
							&& retstuffail.length() == 0) {
						alltext = x + "\n" + "装修模板创建成功： \n" + retstufsuc;
					} else {
						alltext = x + "\n" + "装修模板创建成功： \n" + retstufsuc
								+ "\n" + "装修模板创建失败： \n" + retstuffail;
					}
					JOptionPane.showMessageDialog(null, alltext);
				}
			}
		};

		new ThreadedTaskController(callable, "正在提交装修模板", exceptionHandler,
				m_HomeController.getPreferences(),
				m_HomeController.getViewFactory()).executeTask(null);
	}

	public String syncpackScene(String scenedir) throws ExecuteException,
			IOException {
		// The zip goes inside the packed directory, with backslash separators; -mcu=on stores
		// names as UTF-8.
		String dest = scenedir + "\\template" + ".zip";
		CommandLine cmdLine = new CommandLine("gutil//7za");
		cmdLine.addArgument("a");
		cmdLine.addArgument("-mcu=on");
		cmdLine.addArgument(dest);
		cmdLine.addArgument(scenedir + "\\*");
		log.log(Level.INFO, "upload template(syncpackScene): " + cmdLine);
		DefaultExecutor executor = new DefaultExecutor();
		// A non-zero exit makes DefaultExecutor throw ExecuteException, reported as "1".
		executor.execute(cmdLine);
		executor.getStreamHandler().stop();

		return dest;
	}

	public void postRenderRes(String file, String cookie, String data,
			String key) throws ExecuteException, IOException {
		CommandLine cmdLine = new CommandLine("gutil//curl.exe");
		cmdLine.addArgument("--retry");
		cmdLine.addArgument("0");
		cmdLine.addArgument("-b");
		// -b sends the cookie string; the -F fields form a multipart body, and @ uploads the zip's
		// contents.
		cmdLine.addArgument(cookie);
		cmdLine.addArgument("-Fdata=" + data);
		cmdLine.addArgument("-FfilePicName=@" + file);
		cmdLine.addArgument(MappingURL.uploadtemplate);
		// The full command is not logged, so cookie and data stay out of the log.
		log.log(Level.INFO, "upload template(postRenderRes): "
				+ cmdLine.getExecutable() + " " + MappingURL.uploadtemplate);
		DefaultExecutor executor = new DefaultExecutor();
		createStreamHandler(executor);
		executor.execute(cmdLine);
		// Stores a result only if a curl output line held a {...} object.
		if (retobj != null) {
			rets.put(key, retobj);
		}
		executor.getStreamHandler().stop();
	}

	private static boolean isInsideDir(File base, String path)
			throws IOException {
		// Canonical paths resolve ".." and links; the appended separator stops a sibling directory
		// sharing the base's name prefix from matching.
		String basePath = base.getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return target.startsWith(prefix);
	}

	// keeps the JSON object printed by curl as the job result
	private void createStreamHandler(DefaultExecutor executor) {
		// Greedy match from the first '{' to the last '}' on one line; each matching line
		// overwrites retobj.
		final Pattern pattern = Pattern.compile("\\{.*\\}");
		LogOutputStream outputStream = new LogOutputStream() {
			@Override
			protected void processLine(String line, int level) {

				Matcher matcher = pattern.matcher(line);
				if (matcher.find()) {
					String group = matcher.group();
					Gson gson = new GsonBuilder().create();
					retobj = gson.fromJson(group, JobRet.class);
				}
			}
		};
		executor.setStreamHandler(new PumpStreamHandler(outputStream));
	}

}
