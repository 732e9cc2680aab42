/*
 * Holds a static table of accepted file names, filled once by initSupportedFiles.
 */
package info.selmevia.expenseManager;

import java.util.Hashtable;

public final class SupportedFileTable {
	/**
	 * A public, mutable table; every value stored in it is true, so a name's presence as a key is
	 * what counts. get returns null for a name that is not in the table.
	 */
	public static Hashtable<String, Boolean> supportedFiles = new Hashtable<String, Boolean>();

	/**
	 * Safe to call more than once: it refills nothing while the table holds any entry. Because of
	 * that, a table that already has an entry put in from elsewhere through the public field is
	 * left without the names listed here. When the table is empty, it receives 86 names.
	 */
	public static void initSupportedFiles() {
		
		// The field starts non-null, so this check only matters if other code has set
		// supportedFiles to null.
		if(supportedFiles == null)
			supportedFiles = new Hashtable<String, Boolean>();
		
		if(supportedFiles.size() == 0) {
			// Names follow a year_suffix.json pattern: 39 for 2015, 39 for 2016 and 6 for 2017.
			supportedFiles.put("2015_at.json", true);
			supportedFiles.put("2015_au_atc.json", true);
			supportedFiles.put("2015_au_nt.json", true);
			supportedFiles.put("2015_au_nws.json", true);
			supportedFiles.put("2015_au_ql.json", true);
			supportedFiles.put("2015_au_sa.json", true);
			supportedFiles.put("2015_au_tas.json", true);
			supportedFiles.put("2015_au_vic.json", true);
			supportedFiles.put("2015_au_wa.json", true);
			supportedFiles.put("2015_be.json", true);
			supportedFiles.put("2015_ca.json", true);
			supportedFiles.put("2015_cn.json", true);
			supportedFiles.put("2015_de.json", true);
			supportedFiles.put("2015_dk.json", true);
			supportedFiles.put("2015_es.json", true);
			supportedFiles.put("2015_fi.json", true);
			supportedFiles.put("2015_fr.json", true);
			supportedFiles.put("2015_hk.json", true);
			supportedFiles.put("2015_in.json", true);
			supportedFiles.put("2015_ir.json", true);
			supportedFiles.put("2015_it.json", true);
			supportedFiles.put("2015_jp.json", true);
			supportedFiles.put("2015_kr.json", true);
			supportedFiles.put("2015_ma.json", true);
			supportedFiles.put("2015_my.json", true);
			supportedFiles.put("2015_nl.json", true);
			supportedFiles.put("2015_no.json", true);
			supportedFiles.put("2015_nz.json", true);
			supportedFiles.put("2015_ph.json", true);
			supportedFiles.put("2015_ru.json", true);
			supportedFiles.put("2015_se.json", true);
			supportedFiles.put("2015_sg.json", true);
			supportedFiles.put("2015_th.json", true);
			supportedFiles.put("2015_tw.json", true);
			supportedFiles.put("2015_uk1.json", true);
			supportedFiles.put("2015_uk2.json", true);
			supportedFiles.put("2015_uk3.json", true);
			supportedFiles.put("2015_us.json", true);
			supportedFiles.put("2015_za.json", true);
			supportedFiles.put("2016_at.json", true);
			supportedFiles.put("2016_au_atc.json", true);
			supportedFiles.put("2016_au_nt.json", true);
			supportedFiles.put("2016_au_nws.json", true);
			supportedFiles.put("2016_au_ql.json", true);
			supportedFiles.put("2016_au_sa.json", true);
			supportedFiles.put("2016_au_tas.json", true);
			supportedFiles.put("2016_au_vic.json", true);
			supportedFiles.put("2016_au_wa.json", true);
			supportedFiles.put("2016_be.json", true);
			supportedFiles.put("2016_ca.json", true);
			supportedFiles.put("2016_cn.json", true);
			supportedFiles.put("2016_de.json", true);
			supportedFiles.put("2016_dk.json", true);
			supportedFiles.put("2016_es.json", true);
			supportedFiles.put("2016_fi.json", true);
			supportedFiles.put("2016_fr.json", true);
			supportedFiles.put("2016_hk.json", true);
			supportedFiles.put("2016_in.json", true);
			supportedFiles.put("2016_ir.json", true);
			supportedFiles.put("2016_it.json", true);
			supportedFiles.put("2016_jp.json", true);
			supportedFiles.put("2016_kr.json", true);
			supportedFiles.put("2016_ma.json", true);
			supportedFiles.put("2016_my.json", true);
			supportedFiles.put("2016_nl.json", true);
			supportedFiles.put("2016_no.json", true);
			supportedFiles.put("2016_nz.json", true);
			supportedFiles.put("2016_ph.json", true);
			supportedFiles.put("2016_ru.json", true);
			supportedFiles.put("2016_se.json", true);
			supportedFiles.put("2016_sg.json", true);
			supportedFiles.put("2016_th.json", true);
			supportedFiles.put("2016_tw.json", true);
			supportedFiles.put("2016_uk1.json", true);
			supportedFiles.put("2016_uk2.json", true);
			supportedFiles.put("2016_uk3.json", true);
			supportedFiles.put("2016_us.json", true);
			supportedFiles.put("2016_za.json", true);
			supportedFiles.put("2017_hk.json", true);
			supportedFiles.put("2017_jp.json", true);
			supportedFiles.put("2017_ma.json", true);
			supportedFiles.put("2017_sg.json", true);
			supportedFiles.put("2017_us.json", true);
			supportedFiles.put("2017_za.json", true);
			
			// Two names outside the year pattern, accepted in the same way.
			supportedFiles.put("license.txt", true);
			supportedFiles.put("location.json", true);
		}

	}

}
