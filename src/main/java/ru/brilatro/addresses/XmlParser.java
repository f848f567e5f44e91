/*
 * Buffers the whole input stream in memory, then walks it with a pull parser. Each category,
 * company and action start tag becomes an entity in the lists the getters return. The city id from
 * the catalog tag is copied into every company and action read after it. Progress is the share of
 * buffered bytes the parser has consumed. The lists are never cleared, so a second parse on the
 * same object adds to what the first one filled.
 */
package ru.brilatro.addresses;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.brilatro.addresses.entity.Action;
import ru.brilatro.addresses.entity.Category;
import ru.brilatro.addresses.entity.Company;

/**
 * Reads the data the catalog server sends for one city:
 *
 * <pre>
 * &lt;catalog city="1" version="3"&gt;
 *   &lt;category id="1" name="Аптеки"/&gt;
 *   &lt;company id="10" category="1" name="..." logo="" phones="..." address="..." site="..."&gt;info&lt;/company&gt;
 *   &lt;action id="100" company="10" title="..."&gt;text&lt;/action&gt;
 * &lt;/catalog&gt;
 * </pre>
 *
 * Progress goes from 0 to 50 as the data is read.
 */
public class XmlParser {
	/**
	 * Stays 0 until a catalog tag is read, and holds the last catalog tag's value if there are
	 * several.
	 */
	private int				version;
	private List<Category>	categories	= new ArrayList<Category>();
	private List<Company>	companies	= new ArrayList<Company>();
	private List<Action>	actions		= new ArrayList<Action>();

	/** False when the data is not well-formed catalog XML. */
	public boolean parse(InputStream input, DownloadUpdatesForCityTask task) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Reading everything first gives a known total size, which the byte-based progress
			// below needs. The parser then reads from the in-memory copy.
			byte[] buffer = new byte[4096];
			for (int count; (count = input.read(buffer)) != -1;)
				bytes.write(buffer, 0, count);
			ByteArrayInputStream data = new ByteArrayInputStream(bytes.toByteArray());
			// The max with 1 keeps the progress division from dividing by zero on an empty stream.
			int total = Math.max(1, bytes.size());

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(data, "UTF-8");
			long cityId = 0;
			// Starts at -1 so that the first value computed is published even when it is 0.
			int progress = -1;
			// A well-formed document with no catalog tag still makes parse return false through
			// this flag.
			boolean inCatalog = false;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				String tag = parser.getName();
				if ("catalog".equals(tag)) {
					inCatalog = true;
					// A missing or non-numeric city or version throws inside the try and makes
					// parse return false. A company or action that comes before the catalog tag
					// gets city 0.
					cityId = Long.parseLong(parser.getAttributeValue(null, "city"));
					version = Integer.parseInt(parser.getAttributeValue(null, "version"));
				} else if ("category".equals(tag)) {
					categories.add(new Category(number(parser, "id"), parser.getAttributeValue(null, "name")));
				} else if ("company".equals(tag)) {
					String site = parser.getAttributeValue(null, "site");
					// nextText reads the element's text as info and moves the parser to its end
					// tag. Java evaluates arguments left to right, so the attributes before it are
					// still readable, and site, which comes after it, was read beforehand.
					companies.add(new Company(number(parser, "id"), cityId, number(parser, "category"),
							parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "logo"),
							parser.getAttributeValue(null, "phones"), parser.getAttributeValue(null, "address"),
							parser.nextText(), site, false));
				} else if ("action".equals(tag)) {
					long id = number(parser, "id");
					long companyId = number(parser, "company");
					String title = parser.getAttributeValue(null, "title");
					// title is read into a variable first because nextText moves the parser past
					// the start tag.
					actions.add(new Action(id, cityId, companyId, title, parser.nextText()));
				}
				// Example: with 1000 buffered bytes and 400 still unread, now = 50 * 600 / 1000 =
				// 30.
				int now = 50 * (total - data.available()) / total;
				if (now != progress)
					task.publish(progress = now);
			}
			return inCatalog;
		} catch (Exception e) {
			return false;
		}
	}

	private static long number(XmlPullParser parser, String attribute) {
		// A missing or non-numeric attribute throws NumberFormatException, which parse turns into
		// false.
		return Long.parseLong(parser.getAttributeValue(null, attribute));
	}

	public int getVersion() {
		return version;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public List<Company> getCompanies() {
		return companies;
	}

	public List<Action> getActions() {
		return actions;
	}
}
