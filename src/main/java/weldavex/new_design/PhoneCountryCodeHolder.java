/*
 * Builds four in-memory lookup tables of country data when an instance is constructed, and hands
 * them out through getters. Two-letter codes map to phone calling codes and to display names,
 * display names map back to two-letter codes, and calling codes map to one two-letter code each.
 * The constructor fills the tables by calling four private populate methods. Each of those methods
 * creates and fills its own HashMap without reading the others, so the order of the calls does not
 * change the contents. The getters return the maps themselves, so the tables are shared, mutable
 * state for any code that holds an instance.
 */
package weldavex.new_design;

import java.util.HashMap;

/**
 * The only state is the four map fields, and they are assigned only inside the populate methods,
 * which only the constructor calls. Each new instance therefore builds four fresh HashMaps, and
 * two instances never share a table.
 */
public class PhoneCountryCodeHolder {
	/**
	 * Maps a two-letter code to a display name. For example, get("ci") returns "Ivory Coast" and
	 * get("de") returns "Germany". A code with no entry returns null, and so does a code written
	 * in capitals such as "DE", because String keys must match exactly.
	 */
	private HashMap<String, String> codeCountryTable;
	/**
	 * Maps a two-letter code to its calling code as a boxed Integer. Several codes hold the same
	 * value: "ca", "jm" and "us" all map to 1, and "kz" and "ru" both map to 7. get on an unknown
	 * code returns null, and assigning that result directly to an int throws NullPointerException
	 * during unboxing.
	 */
	private HashMap<String, Integer> countryCodeTable;
	/**
	 * Maps a display name to its two-letter code, reversing codeCountryTable for names spelled
	 * identically in both tables. The key must match exactly, including case, spaces and
	 * punctuation: "Germany" returns "de", while "germany" or "Germany " returns null.
	 */
	private HashMap<String, String> countryNameTable;
	/**
	 * Calling code to a single two-letter code. Because a HashMap key holds one value, each shared
	 * calling code keeps only the country put last. For example, get(1) returns "us" and get(7)
	 * returns "ru".
	 */
	private HashMap<Integer, String> mccCodeTable;
	/**
	 * Returns the map object itself, not a copy, so a caller's put or remove changes what this
	 * instance and every other holder of the reference see afterwards. Chained with
	 * getCountryNameTable, a name resolves to a calling code: "Germany" gives "de", and "de" gives
	 * 49.
	 */
	public HashMap<String, Integer> getCountryCodeTable() {
		return countryCodeTable;
	}

 /**
  * Returns the live name-to-code map, whose values serve as keys for getCountryCodeTable or
  * getCodeCountryTable. If a name is missing, get returns null, and passing that null as a key to
  * either of those HashMaps returns null again rather than throwing, because none of them holds a
  * null key.
  */
 public HashMap<String, String> getCountryNameTable() {
		return countryNameTable;
	}

	/**
	 * Returns the live code-to-name map, the reverse direction of getCountryNameTable. For
	 * example, "kp" gives "North Korea" and "kr" gives "South Korea"; both names are keys in the
	 * name table, so looking them up there returns the same codes again.
	 */
	public HashMap<String, String> getCodeCountryTable() {
		return codeCountryTable;
	}

	
	/**
	 * Returns the live calling-code-to-code map. A key holds only one code, so the trip from code
	 * to calling code and back does not return the start for shared calling codes.
	 * countryCodeTable gives 1 for "ca", but this map gives "us" for 1, not "ca". An unshared
	 * calling code such as 49 does come back to "de".
	 */
	public HashMap<Integer, String> getMccCodeTable() {
		return mccCodeTable;
	}

	
  /**
   * Fills all four maps before returning, so every getter returns a non-null map on any
   * constructed instance. It takes no arguments and reads no input; the content comes entirely
   * from the literals in the populate methods.
   */
  public PhoneCountryCodeHolder() {
	// Each populate call assigns a brand-new HashMap to its field before filling it, and none of
	// them reads another table, so these four calls give the same result in any order.
	this.populateCodeCountryTable();
	this.populateCountryCodeTable();
	this.populateCountryNameTable();
	// This is the only populate method that puts the same key with different values. The value
	// left for each shared calling code depends on the order of puts inside that method, not on
	// where this call sits in the constructor.
	this.populateMccCodeTable();
  }

// Country code table: short code as key, phone calling code as value, e.g. us, 1
private void populateCountryCodeTable() {
     // Creates the map afresh, so the puts below make up the whole table. The HashMap starts at
     // its default capacity and rehashes as it grows while the puts go in, which affects only
     // speed, not contents.
     countryCodeTable = new HashMap<String, Integer>();
     countryCodeTable.put("af", 93);
     countryCodeTable.put("al", 355);
     countryCodeTable.put("dz", 213);
     // "as" is the first of many codes mapped to 1 in this table. Here sharing a value loses
     // nothing, because each two-letter key keeps its own entry; only mccCodeTable, keyed the
     // other way, collapses these to a single code.
     countryCodeTable.put("as", 1);
     countryCodeTable.put("ad", 376);
     countryCodeTable.put("ao", 244);
     countryCodeTable.put("ai", 1);
     countryCodeTable.put("ag", 1);
     countryCodeTable.put("ar", 54);
     countryCodeTable.put("am", 374);
     countryCodeTable.put("aw", 297);
     countryCodeTable.put("au", 61);
     countryCodeTable.put("at", 43);
     countryCodeTable.put("az", 994);
     countryCodeTable.put("bs", 1);
     countryCodeTable.put("bh", 973);
     countryCodeTable.put("bd", 880);
     countryCodeTable.put("bb", 1);
     countryCodeTable.put("by", 375);
     countryCodeTable.put("be", 32);
     countryCodeTable.put("bz", 501);
     countryCodeTable.put("bj", 229);
     countryCodeTable.put("bm", 1);
     countryCodeTable.put("bt", 975);
     countryCodeTable.put("bo", 591);
     countryCodeTable.put("ba", 387);
     countryCodeTable.put("bw", 267);
     countryCodeTable.put("br", 55);
     countryCodeTable.put("vg", 1);
     countryCodeTable.put("bn", 673);
     countryCodeTable.put("bg", 359);
     countryCodeTable.put("bf", 226);
     countryCodeTable.put("bi", 257);
     countryCodeTable.put("kh", 855);
     countryCodeTable.put("cm", 237);
     countryCodeTable.put("ca", 1);
     countryCodeTable.put("cv", 238);
     countryCodeTable.put("ky", 1);
     countryCodeTable.put("cf", 236);
     countryCodeTable.put("td", 235);
     countryCodeTable.put("cl", 56);
     countryCodeTable.put("cn", 86);
     countryCodeTable.put("co", 57);
     countryCodeTable.put("km", 269);
     countryCodeTable.put("cg", 242);
     countryCodeTable.put("ck", 682);
     countryCodeTable.put("cr", 506);
     countryCodeTable.put("ci", 225);
     countryCodeTable.put("hr", 385);
     countryCodeTable.put("cu", 53);
     countryCodeTable.put("cy", 357);
     countryCodeTable.put("cz", 420);
     countryCodeTable.put("cd", 243);
     countryCodeTable.put("dk", 45);
     countryCodeTable.put("dj", 253);
     countryCodeTable.put("dm", 1);
     countryCodeTable.put("do", 1);
     countryCodeTable.put("tl", 670);
     countryCodeTable.put("ec", 593);
     // Calling codes here range from 1 to 998 and are stored as plain Integers, with no plus sign
     // or leading zero, so the stored value for "eg" is 20, not "+20" or "020".
     countryCodeTable.put("eg", 20);
     countryCodeTable.put("sv", 503);
     countryCodeTable.put("gq", 240);
     countryCodeTable.put("er", 291);
     countryCodeTable.put("ee", 372);
     countryCodeTable.put("et", 251);
     countryCodeTable.put("fk", 500);
     countryCodeTable.put("fo", 298);
     countryCodeTable.put("fj", 679);
     countryCodeTable.put("fi", 358);
     countryCodeTable.put("fr", 33);
     countryCodeTable.put("gf", 594);
     countryCodeTable.put("pf", 689);
     countryCodeTable.put("ga", 241);
     countryCodeTable.put("gm", 220);
     countryCodeTable.put("ge", 995);
     countryCodeTable.put("de", 49);
     countryCodeTable.put("gh", 233);
     countryCodeTable.put("gi", 350);
     countryCodeTable.put("gr", 30);
     countryCodeTable.put("gl", 299);
     countryCodeTable.put("gd", 1);
     countryCodeTable.put("gp", 590);
     countryCodeTable.put("gu", 1);
     countryCodeTable.put("gt", 502);
     countryCodeTable.put("gn", 224);
     countryCodeTable.put("gw", 245);
     countryCodeTable.put("gy", 592);
     countryCodeTable.put("ht", 509);
     countryCodeTable.put("hn", 504);
     countryCodeTable.put("hk", 852);
     countryCodeTable.put("hu", 36);
     countryCodeTable.put("is", 354);
     countryCodeTable.put("in", 91);
     // This is the second put of "in" with the same value 91. HashMap replaces the value with an
     // equal one, so the table still holds a single "in" entry and its size does not grow.
     countryCodeTable.put("in", 91);
     countryCodeTable.put("id", 62);
     countryCodeTable.put("ir", 98);
     countryCodeTable.put("iq", 964);
     countryCodeTable.put("ie", 353);
     countryCodeTable.put("il", 972);
     countryCodeTable.put("it", 39);
     countryCodeTable.put("jm", 1);
     countryCodeTable.put("jp", 81);
     // This repeats "jp" with 81; like the "in" repeat above, it leaves one entry with an
     // unchanged value.
     countryCodeTable.put("jp", 81);
     countryCodeTable.put("jo", 962);
     // "kz" and "ru" both map to 7 here and both keep their entries. In mccCodeTable, by contrast,
     // the later put for 7 replaces the earlier one, so the value stored there for "kz" is lost.
     countryCodeTable.put("kz", 7);
     countryCodeTable.put("ke", 254);
     countryCodeTable.put("ki", 686);
     countryCodeTable.put("kp", 850);
     countryCodeTable.put("kr", 82);
     countryCodeTable.put("kw", 965);
     countryCodeTable.put("kg", 996);
     countryCodeTable.put("la", 856);
     countryCodeTable.put("lv", 371);
     countryCodeTable.put("lb", 961);
     countryCodeTable.put("ls", 266);
     countryCodeTable.put("lr", 231);
     countryCodeTable.put("ly", 218);
     countryCodeTable.put("li", 423);
     countryCodeTable.put("lt", 370);
     countryCodeTable.put("lu", 352);
     countryCodeTable.put("mo", 853);
     countryCodeTable.put("mk", 389);
     countryCodeTable.put("mg", 261);
     countryCodeTable.put("mw", 265);
     countryCodeTable.put("my", 60);
     countryCodeTable.put("mv", 960);
     countryCodeTable.put("ml", 223);
     countryCodeTable.put("mt", 356);
     countryCodeTable.put("mh", 692);
     countryCodeTable.put("mr", 222);
     countryCodeTable.put("mu", 230);
     countryCodeTable.put("mx", 52);
     countryCodeTable.put("fm", 691);
     countryCodeTable.put("md", 373);
     countryCodeTable.put("mc", 377);
     countryCodeTable.put("mn", 976);
     countryCodeTable.put("me", 382);
     countryCodeTable.put("ms", 1);
     countryCodeTable.put("ma", 212);
     countryCodeTable.put("mz", 258);
     countryCodeTable.put("mm", 95);
     countryCodeTable.put("na", 264);
     countryCodeTable.put("nr", 674);
     countryCodeTable.put("np", 977);
     countryCodeTable.put("nl", 31);
     // "an" maps to 599, a calling code no other key here uses, so mccCodeTable.get(599) returns
     // "an".
     countryCodeTable.put("an", 599);
     countryCodeTable.put("nc", 687);
     countryCodeTable.put("nz", 64);
     countryCodeTable.put("ni", 505);
     countryCodeTable.put("ne", 227);
     countryCodeTable.put("ng", 234);
     countryCodeTable.put("no", 47);
     countryCodeTable.put("om", 968);
     countryCodeTable.put("pk", 92);
     countryCodeTable.put("pw", 680);
     countryCodeTable.put("ps", 970);
     countryCodeTable.put("pa", 507);
     countryCodeTable.put("pg", 675);
     countryCodeTable.put("py", 595);
     countryCodeTable.put("pe", 51);
     countryCodeTable.put("ph", 63);
     countryCodeTable.put("pl", 48);
     countryCodeTable.put("pt", 351);
     countryCodeTable.put("pr", 1);
     countryCodeTable.put("qa", 974);
     countryCodeTable.put("re", 262);
     countryCodeTable.put("ro", 40);
     // This uses the same calling code as "kz" above. The order of the two puts does not matter in
     // this table, because the keys differ.
     countryCodeTable.put("ru", 7);
     countryCodeTable.put("rw", 250);
     countryCodeTable.put("kn", 1);
     countryCodeTable.put("lc", 1);
     countryCodeTable.put("pm", 508);
     countryCodeTable.put("vc", 1);
     countryCodeTable.put("ws", 685);
     countryCodeTable.put("sm", 378);
     countryCodeTable.put("st", 239);
     countryCodeTable.put("sa", 966);
     countryCodeTable.put("sn", 221);
     countryCodeTable.put("rs", 381);
     countryCodeTable.put("sc", 248);
     countryCodeTable.put("sl", 232);
     countryCodeTable.put("sg", 65);
     countryCodeTable.put("sk", 421);
     countryCodeTable.put("si", 386);
     countryCodeTable.put("sb", 677);
     countryCodeTable.put("so", 252);
     countryCodeTable.put("za", 27);
     countryCodeTable.put("es", 34);
     countryCodeTable.put("lk", 94);
     countryCodeTable.put("sd", 249);
     countryCodeTable.put("sr", 597);
     countryCodeTable.put("sz", 268);
     countryCodeTable.put("se", 46);
     countryCodeTable.put("ch", 41);
     countryCodeTable.put("sy", 963);
     countryCodeTable.put("tw", 886);
     countryCodeTable.put("tj", 992);
     countryCodeTable.put("tz", 255);
     countryCodeTable.put("th", 66);
     countryCodeTable.put("tg", 228);
     countryCodeTable.put("to", 676);
     countryCodeTable.put("tt", 1);
     countryCodeTable.put("tn", 216);
     countryCodeTable.put("tr", 90);
     countryCodeTable.put("tm", 993);
     countryCodeTable.put("tc", 1);
     countryCodeTable.put("ug", 256);
     countryCodeTable.put("ua", 380);
     countryCodeTable.put("ae", 971);
     // "ae" is put three times in a row, "gb" twice and "us" seven times below. Each repeat
     // replaces the value with the same one, so each code ends with exactly one entry: "ae" 971,
     // "gb" 44, "us" 1.
     countryCodeTable.put("ae", 971);
     countryCodeTable.put("ae", 971);
     countryCodeTable.put("gb", 44);
     countryCodeTable.put("gb", 44);
     // The seven "us" puts leave one entry with value 1. countryCodeTable.get("us") returns 1, the
     // same value as "ca", "pr" or "vi".
     countryCodeTable.put("us", 1);
     countryCodeTable.put("us", 1);
     countryCodeTable.put("us", 1);
     countryCodeTable.put("us", 1);
     countryCodeTable.put("us", 1);
     countryCodeTable.put("us", 1);
     countryCodeTable.put("us", 1);
     // "vi" is a separate key with value 1, so it stays available here even though mccCodeTable
     // reports "us" for 1.
     countryCodeTable.put("vi", 1);
     countryCodeTable.put("uy", 598);
     countryCodeTable.put("uz", 998);
     countryCodeTable.put("vu", 678);
     countryCodeTable.put("va", 379);
     countryCodeTable.put("ve", 58);
     countryCodeTable.put("vn", 84);
     countryCodeTable.put("wf", 681);
     countryCodeTable.put("ye", 967);
     countryCodeTable.put("zm", 260);
     // After this last put, the table holds one entry for each distinct key put above, with
     // repeated keys counted once.
     countryCodeTable.put("zw", 263);
     
  } 
  
// Country name table: country name as key, short code as value, e.g. United States, us
  
  private void populateCountryNameTable() {
	  // This map is built from its own literals rather than by inverting codeCountryTable. The two
	  // tables agree only where the literal strings match, so editing a name in one method leaves
	  // the other table as it was.
	  countryNameTable = new HashMap<String,String>();
      countryNameTable.put("Afghanistan", "af");
      countryNameTable.put("Albania", "al");
      countryNameTable.put("Algeria", "dz");
      countryNameTable.put("American Samoa", "as");
      countryNameTable.put("Andorra", "ad");
      countryNameTable.put("Angola", "ao");
      countryNameTable.put("Anguilla", "ai");
      countryNameTable.put("Antigua and Barbuda", "ag");
      countryNameTable.put("Argentina", "ar");
      countryNameTable.put("Armenia", "am");
      countryNameTable.put("Aruba", "aw");
      countryNameTable.put("Australia", "au");
      countryNameTable.put("Austria", "at");
      countryNameTable.put("Azerbaijan", "az");
      countryNameTable.put("Bahamas", "bs");
      countryNameTable.put("Bahrain", "bh");
      countryNameTable.put("Bangladesh", "bd");
      countryNameTable.put("Barbados", "bb");
      countryNameTable.put("Belarus", "by");
      countryNameTable.put("Belgium", "be");
      countryNameTable.put("Belize", "bz");
      countryNameTable.put("Benin", "bj");
      countryNameTable.put("Bermuda", "bm");
      countryNameTable.put("Bhutan", "bt");
      countryNameTable.put("Bolivia", "bo");
      countryNameTable.put("Bosnia and Herzegovina", "ba");
      countryNameTable.put("Botswana", "bw");
      countryNameTable.put("Brazil", "br");
      countryNameTable.put("British Virgin Islands", "vg");
      countryNameTable.put("Brunei", "bn");
      countryNameTable.put("Bulgaria", "bg");
      countryNameTable.put("Burkina Faso", "bf");
      countryNameTable.put("Burundi", "bi");
      countryNameTable.put("Cambodia", "kh");
      countryNameTable.put("Cameroon", "cm");
      countryNameTable.put("Canada", "ca");
      countryNameTable.put("Cape Verde", "cv");
      countryNameTable.put("Cayman Islands", "ky");
      countryNameTable.put("Central African Republic", "cf");
      countryNameTable.put("Chad", "td");
      countryNameTable.put("Chile", "cl");
      countryNameTable.put("China", "cn");
      countryNameTable.put("Colombia", "co");
      countryNameTable.put("Comoros", "km");
      countryNameTable.put("Congo", "cg");
      countryNameTable.put("Cook Islands", "ck");
      countryNameTable.put("Costa Rica", "cr");
      // "Ivory Coast" is the key for "ci", so a lookup with any other spelling of the name returns
      // null. The value "ci" is a key in countryCodeTable, which gives 225.
      countryNameTable.put("Ivory Coast", "ci");
      countryNameTable.put("Croatia", "hr");
      countryNameTable.put("Cuba", "cu");
      countryNameTable.put("Cyprus", "cy");
      countryNameTable.put("Czech Republic", "cz");
      countryNameTable.put("Democratic Republic of Congo", "cd");
      countryNameTable.put("Denmark", "dk");
      countryNameTable.put("Djibouti", "dj");
      countryNameTable.put("Dominica", "dm");
      countryNameTable.put("Dominican Republic", "do");
      countryNameTable.put("East Timor", "tl");
      countryNameTable.put("Ecuador", "ec");
      countryNameTable.put("Egypt", "eg");
      countryNameTable.put("El Salvador", "sv");
      countryNameTable.put("Equatorial Guinea", "gq");
      countryNameTable.put("Eritrea", "er");
      countryNameTable.put("Estonia", "ee");
      countryNameTable.put("Ethiopia", "et");
      // The parentheses are part of the key. get("Falkland Islands") returns null; only the full
      // string "Falkland (Malvinas) Islands" returns "fk".
      countryNameTable.put("Falkland (Malvinas) Islands", "fk");
      countryNameTable.put("Faroe Islands", "fo");
      countryNameTable.put("Fiji", "fj");
      countryNameTable.put("Finland", "fi");
      countryNameTable.put("France", "fr");
      countryNameTable.put("French Guiana", "gf");
      countryNameTable.put("French Polynesia", "pf");
      countryNameTable.put("Gabon", "ga");
      countryNameTable.put("Gambia", "gm");
      countryNameTable.put("Georgia", "ge");
      countryNameTable.put("Germany", "de");
      countryNameTable.put("Ghana", "gh");
      countryNameTable.put("Gibraltar", "gi");
      countryNameTable.put("Greece", "gr");
      countryNameTable.put("Greenland", "gl");
      countryNameTable.put("Grenada", "gd");
      countryNameTable.put("Guadeloupe", "gp");
      countryNameTable.put("Guam", "gu");
      countryNameTable.put("Guatemala", "gt");
      countryNameTable.put("Guinea", "gn");
      countryNameTable.put("Guinea-Bissau", "gw");
      countryNameTable.put("Guyana", "gy");
      countryNameTable.put("Haiti", "ht");
      countryNameTable.put("Honduras", "hn");
      countryNameTable.put("Hong Kong", "hk");
      countryNameTable.put("Hungary", "hu");
      countryNameTable.put("Iceland", "is");
      countryNameTable.put("India", "in");
      // This repeats "India" with the same value, leaving one entry; the repeated "Japan" put
      // below behaves the same way.
      countryNameTable.put("India", "in");
      countryNameTable.put("Indonesia", "id");
      countryNameTable.put("Iran", "ir");
      countryNameTable.put("Iraq", "iq");
      countryNameTable.put("Ireland", "ie");
      countryNameTable.put("Israel", "il");
      countryNameTable.put("Italy", "it");
      countryNameTable.put("Jamaica", "jm");
      countryNameTable.put("Japan", "jp");
      countryNameTable.put("Japan", "jp");
      countryNameTable.put("Jordan", "jo");
      countryNameTable.put("Kazakhstan", "kz");
      countryNameTable.put("Kenya", "ke");
      countryNameTable.put("Kiribati", "ki");
      // Two names that differ only in their first word map to "kp" and "kr", which
      // countryCodeTable resolves to 850 and 82.
      countryNameTable.put("North Korea", "kp");
      countryNameTable.put("South Korea", "kr");
      countryNameTable.put("Kuwait", "kw");
      countryNameTable.put("Kyrgyzstan", "kg");
      countryNameTable.put("Laos", "la");
      countryNameTable.put("Latvia", "lv");
      countryNameTable.put("Lebanon", "lb");
      countryNameTable.put("Lesotho", "ls");
      countryNameTable.put("Liberia", "lr");
      countryNameTable.put("Libya", "ly");
      countryNameTable.put("Liechtenstein", "li");
      countryNameTable.put("Lithuania", "lt");
      countryNameTable.put("Luxembourg", "lu");
      countryNameTable.put("Macau", "mo");
      countryNameTable.put("Macedonia", "mk");
      countryNameTable.put("Madagascar", "mg");
      countryNameTable.put("Malawi", "mw");
      countryNameTable.put("Malaysia", "my");
      countryNameTable.put("Maldives", "mv");
      countryNameTable.put("Mali", "ml");
      countryNameTable.put("Malta", "mt");
      countryNameTable.put("Marshall Islands", "mh");
      countryNameTable.put("Mauritania", "mr");
      countryNameTable.put("Mauritius", "mu");
      countryNameTable.put("Mexico", "mx");
      countryNameTable.put("Micronesia", "fm");
      countryNameTable.put("Moldova", "md");
      countryNameTable.put("Monaco", "mc");
      countryNameTable.put("Mongolia", "mn");
      countryNameTable.put("Montenegro", "me");
      countryNameTable.put("Montserrat", "ms");
      countryNameTable.put("Morocco", "ma");
      countryNameTable.put("Mozambique", "mz");
      countryNameTable.put("Myanmar", "mm");
      countryNameTable.put("Namibia", "na");
      countryNameTable.put("Nauru", "nr");
      countryNameTable.put("Nepal", "np");
      countryNameTable.put("Netherlands", "nl");
      countryNameTable.put("Netherlands Antilles", "an");
      countryNameTable.put("New Caledonia", "nc");
      countryNameTable.put("New Zealand", "nz");
      countryNameTable.put("Nicaragua", "ni");
      countryNameTable.put("Niger", "ne");
      countryNameTable.put("Nigeria", "ng");
      countryNameTable.put("Norway", "no");
      countryNameTable.put("Oman", "om");
      countryNameTable.put("Pakistan", "pk");
      countryNameTable.put("Palau", "pw");
      countryNameTable.put("Palestinian Territory", "ps");
      countryNameTable.put("Panama", "pa");
      countryNameTable.put("Papua New Guinea", "pg");
      countryNameTable.put("Paraguay", "py");
      countryNameTable.put("Peru", "pe");
      countryNameTable.put("Philippines", "ph");
      countryNameTable.put("Poland", "pl");
      countryNameTable.put("Portugal", "pt");
      countryNameTable.put("Puerto Rico", "pr");
      countryNameTable.put("Qatar", "qa");
      countryNameTable.put("Reunion", "re");
      countryNameTable.put("Romania", "ro");
      // The key for "ru" is "Russian Federation", so get("Russia") returns null.
      countryNameTable.put("Russian Federation", "ru");
      countryNameTable.put("Rwanda", "rw");
      countryNameTable.put("Saint Kitts and Nevis", "kn");
      countryNameTable.put("Saint Lucia", "lc");
      countryNameTable.put("Saint Pierre and Miquelon", "pm");
      countryNameTable.put("Saint Vincent and the Grenadines", "vc");
      countryNameTable.put("Samoa", "ws");
      countryNameTable.put("San Marino", "sm");
      countryNameTable.put("Sao Tome and Principe", "st");
      countryNameTable.put("Saudi Arabia", "sa");
      countryNameTable.put("Senegal", "sn");
      countryNameTable.put("Serbia", "rs");
      countryNameTable.put("Seychelles", "sc");
      countryNameTable.put("Sierra Leone", "sl");
      countryNameTable.put("Singapore", "sg");
      countryNameTable.put("Slovakia", "sk");
      countryNameTable.put("Slovenia", "si");
      countryNameTable.put("Solomon Islands", "sb");
      countryNameTable.put("Somalia", "so");
      countryNameTable.put("South Africa", "za");
      countryNameTable.put("Spain", "es");
      countryNameTable.put("Sri Lanka", "lk");
      countryNameTable.put("Sudan", "sd");
      countryNameTable.put("Suriname", "sr");
      countryNameTable.put("Swaziland", "sz");
      countryNameTable.put("Sweden", "se");
      countryNameTable.put("Switzerland", "ch");
      countryNameTable.put("Syria", "sy");
      countryNameTable.put("Taiwan", "tw");
      countryNameTable.put("Tajikistan", "tj");
      countryNameTable.put("Tanzania", "tz");
      countryNameTable.put("Thailand", "th");
      countryNameTable.put("Togo", "tg");
      countryNameTable.put("Tonga", "to");
      countryNameTable.put("Trinidad and Tobago", "tt");
      countryNameTable.put("Tunisia", "tn");
      countryNameTable.put("Turkey", "tr");
      countryNameTable.put("Turkmenistan", "tm");
      countryNameTable.put("Turks and Caicos Islands", "tc");
      countryNameTable.put("Uganda", "ug");
      countryNameTable.put("Ukraine", "ua");
      countryNameTable.put("United Arab Emirates", "ae");
      countryNameTable.put("United Kingdom", "gb");
      // "United States" gives "us", and countryCodeTable gives 1 for "us". mccCodeTable.get(1)
      // also returns "us", so this entry comes back unchanged through calling code 1.
      countryNameTable.put("United States", "us");
      // The key includes the dots. It gives "vi", whose calling code 1 resolves back to "us" in
      // mccCodeTable, not to "vi".
      countryNameTable.put("U.S. Virgin Islands", "vi");
      countryNameTable.put("Uruguay", "uy");
      countryNameTable.put("Uzbekistan", "uz");
      countryNameTable.put("Vanuatu", "vu");
      countryNameTable.put("Vatican City", "va");
      countryNameTable.put("Venezuela", "ve");
      countryNameTable.put("Vietnam", "vn");
      countryNameTable.put("Wallis and Futuna", "wf");
      countryNameTable.put("Yemen", "ye");
      countryNameTable.put("Zambia", "zm");
      // This is the last entry. Lookups by name succeed only for the exact strings listed in this
      // method.
      countryNameTable.put("Zimbabwe", "zw");
      
  }
  
// Code to country table: short code as key, country name as value,
// e.g. us, United States
  
  private void populateCodeCountryTable() {
	  
	  // This creates a fresh map, as the other populate methods do. The constructor calls this
	  // method first, but nothing in it depends on running first.
	  codeCountryTable  = new HashMap<String, String>();
	  codeCountryTable.put("af", "Afghanistan");
      codeCountryTable.put("al", "Albania");
      codeCountryTable.put("dz", "Algeria");
      codeCountryTable.put("as", "American Samoa");
      codeCountryTable.put("ad", "Andorra");
      codeCountryTable.put("ao", "Angola");
      codeCountryTable.put("ai", "Anguilla");
      codeCountryTable.put("ag", "Antigua and Barbuda");
      codeCountryTable.put("ar", "Argentina");
      codeCountryTable.put("am", "Armenia");
      codeCountryTable.put("aw", "Aruba");
      codeCountryTable.put("au", "Australia");
      codeCountryTable.put("at", "Austria");
      codeCountryTable.put("az", "Azerbaijan");
      codeCountryTable.put("bs", "Bahamas");
      codeCountryTable.put("bh", "Bahrain");
      codeCountryTable.put("bd", "Bangladesh");
      codeCountryTable.put("bb", "Barbados");
      codeCountryTable.put("by", "Belarus");
      codeCountryTable.put("be", "Belgium");
      codeCountryTable.put("bz", "Belize");
      codeCountryTable.put("bj", "Benin");
      codeCountryTable.put("bm", "Bermuda");
      codeCountryTable.put("bt", "Bhutan");
      codeCountryTable.put("bo", "Bolivia");
      codeCountryTable.put("ba", "Bosnia and Herzegovina");
      codeCountryTable.put("bw", "Botswana");
      codeCountryTable.put("br", "Brazil");
      codeCountryTable.put("vg", "British Virgin Islands");
      codeCountryTable.put("bn", "Brunei");
      codeCountryTable.put("bg", "Bulgaria");
      codeCountryTable.put("bf", "Burkina Faso");
      codeCountryTable.put("bi", "Burundi");
      codeCountryTable.put("kh", "Cambodia");
      codeCountryTable.put("cm", "Cameroon");
      codeCountryTable.put("ca", "Canada");
      codeCountryTable.put("cv", "Cape Verde");
      codeCountryTable.put("ky", "Cayman Islands");
      codeCountryTable.put("cf", "Central African Republic");
      codeCountryTable.put("td", "Chad");
      codeCountryTable.put("cl", "Chile");
      codeCountryTable.put("cn", "China");
      codeCountryTable.put("co", "Colombia");
      codeCountryTable.put("km", "Comoros");
      codeCountryTable.put("cg", "Congo");
      codeCountryTable.put("ck", "Cook Islands");
      codeCountryTable.put("cr", "Costa Rica");
      // "ci" gives "Ivory Coast", the same string used as the key in countryNameTable, so this
      // pair maps back and forth exactly.
      codeCountryTable.put("ci", "Ivory Coast");
      codeCountryTable.put("hr", "Croatia");
      codeCountryTable.put("cu", "Cuba");
      codeCountryTable.put("cy", "Cyprus");
      codeCountryTable.put("cz", "Czech Republic");
      codeCountryTable.put("cd", "Democratic Republic of Congo");
      codeCountryTable.put("dk", "Denmark");
      codeCountryTable.put("dj", "Djibouti");
      codeCountryTable.put("dm", "Dominica");
      codeCountryTable.put("do", "Dominican Republic");
      codeCountryTable.put("tl", "East Timor");
      codeCountryTable.put("ec", "Ecuador");
      codeCountryTable.put("eg", "Egypt");
      codeCountryTable.put("sv", "El Salvador");
      codeCountryTable.put("gq", "Equatorial Guinea");
      codeCountryTable.put("er", "Eritrea");
      codeCountryTable.put("ee", "Estonia");
      codeCountryTable.put("et", "Ethiopia");
      // The value keeps the parentheses, matching the countryNameTable key character for
      // character, so passing this value into that table returns "fk".
      codeCountryTable.put("fk", "Falkland (Malvinas) Islands");
      codeCountryTable.put("fo", "Faroe Islands");
      codeCountryTable.put("fj", "Fiji");
      codeCountryTable.put("fi", "Finland");
      codeCountryTable.put("fr", "France");
      codeCountryTable.put("gf", "French Guiana");
      codeCountryTable.put("pf", "French Polynesia");
      codeCountryTable.put("ga", "Gabon");
      codeCountryTable.put("gm", "Gambia");
      codeCountryTable.put("ge", "Georgia");
      codeCountryTable.put("de", "Germany");
      codeCountryTable.put("gh", "Ghana");
      codeCountryTable.put("gi", "Gibraltar");
      codeCountryTable.put("gr", "Greece");
      codeCountryTable.put("gl", "Greenland");
      codeCountryTable.put("gd", "Grenada");
      codeCountryTable.put("gp", "Guadeloupe");
      codeCountryTable.put("gu", "Guam");
      codeCountryTable.put("gt", "Guatemala");
      codeCountryTable.put("gn", "Guinea");
      codeCountryTable.put("gw", "Guinea-Bissau");
      codeCountryTable.put("gy", "Guyana");
      codeCountryTable.put("ht", "Haiti");
      codeCountryTable.put("hn", "Honduras");
      codeCountryTable.put("hk", "Hong Kong");
      codeCountryTable.put("hu", "Hungary");
      codeCountryTable.put("is", "Iceland");
      codeCountryTable.put("in", "India");
      codeCountryTable.put("id", "Indonesia");
      codeCountryTable.put("ir", "Iran");
      codeCountryTable.put("iq", "Iraq");
      codeCountryTable.put("ie", "Ireland");
      codeCountryTable.put("il", "Israel");
      codeCountryTable.put("it", "Italy");
      codeCountryTable.put("jm", "Jamaica");
      // "jp" is put only once here, unlike the doubled puts in the other two string-keyed tables.
      // The resulting entry is the same either way.
      codeCountryTable.put("jp", "Japan");
      codeCountryTable.put("jo", "Jordan");
      codeCountryTable.put("kz", "Kazakhstan");
      codeCountryTable.put("ke", "Kenya");
      codeCountryTable.put("ki", "Kiribati");
      codeCountryTable.put("kp", "North Korea");
      codeCountryTable.put("kr", "South Korea");
      codeCountryTable.put("kw", "Kuwait");
      codeCountryTable.put("kg", "Kyrgyzstan");
      codeCountryTable.put("la", "Laos");
      codeCountryTable.put("lv", "Latvia");
      codeCountryTable.put("lb", "Lebanon");
      codeCountryTable.put("ls", "Lesotho");
      codeCountryTable.put("lr", "Liberia");
      codeCountryTable.put("ly", "Libya");
      codeCountryTable.put("li", "Liechtenstein");
      codeCountryTable.put("lt", "Lithuania");
      codeCountryTable.put("lu", "Luxembourg");
      codeCountryTable.put("mo", "Macau");
      codeCountryTable.put("mk", "Macedonia");
      codeCountryTable.put("mg", "Madagascar");
      codeCountryTable.put("mw", "Malawi");
      codeCountryTable.put("my", "Malaysia");
      codeCountryTable.put("mv", "Maldives");
      codeCountryTable.put("ml", "Mali");
      codeCountryTable.put("mt", "Malta");
      codeCountryTable.put("mh", "Marshall Islands");
      codeCountryTable.put("mr", "Mauritania");
      codeCountryTable.put("mu", "Mauritius");
      codeCountryTable.put("mx", "Mexico");
      codeCountryTable.put("fm", "Micronesia");
      codeCountryTable.put("md", "Moldova");
      codeCountryTable.put("mc", "Monaco");
      codeCountryTable.put("mn", "Mongolia");
      codeCountryTable.put("me", "Montenegro");
      codeCountryTable.put("ms", "Montserrat");
      codeCountryTable.put("ma", "Morocco");
      codeCountryTable.put("mz", "Mozambique");
      codeCountryTable.put("mm", "Myanmar");
      codeCountryTable.put("na", "Namibia");
      codeCountryTable.put("nr", "Nauru");
      codeCountryTable.put("np", "Nepal");
      codeCountryTable.put("nl", "Netherlands");
      codeCountryTable.put("an", "Netherlands Antilles");
      codeCountryTable.put("nc", "New Caledonia");
      codeCountryTable.put("nz", "New Zealand");
      codeCountryTable.put("ni", "Nicaragua");
      codeCountryTable.put("ne", "Niger");
      codeCountryTable.put("ng", "Nigeria");
      codeCountryTable.put("no", "Norway");
      codeCountryTable.put("om", "Oman");
      codeCountryTable.put("pk", "Pakistan");
      codeCountryTable.put("pw", "Palau");
      codeCountryTable.put("ps", "Palestinian Territory, Occupied");
      codeCountryTable.put("pa", "Panama");
      codeCountryTable.put("pg", "Papua New Guinea");
      codeCountryTable.put("py", "Paraguay");
      codeCountryTable.put("pe", "Peru");
      codeCountryTable.put("ph", "Philippines");
      codeCountryTable.put("pl", "Poland");
      codeCountryTable.put("pt", "Portugal");
      codeCountryTable.put("pr", "Puerto Rico");
      codeCountryTable.put("qa", "Qatar");
      codeCountryTable.put("re", "Reunion");
      codeCountryTable.put("ro", "Romania");
      codeCountryTable.put("ru", "Russian Federation");
      codeCountryTable.put("rw", "Rwanda");
      codeCountryTable.put("kn", "Saint Kitts and Nevis");
      codeCountryTable.put("lc", "Saint Lucia");
      codeCountryTable.put("pm", "Saint Pierre and Miquelon");
      codeCountryTable.put("vc", "Saint Vincent and the Grenadines");
      codeCountryTable.put("ws", "Samoa");
      codeCountryTable.put("sm", "San Marino");
      codeCountryTable.put("st", "Sao Tome and Principe");
      codeCountryTable.put("sa", "Saudi Arabia");
      codeCountryTable.put("sn", "Senegal");
      codeCountryTable.put("rs", "Serbia");
      codeCountryTable.put("sc", "Seychelles");
      codeCountryTable.put("sl", "Sierra Leone");
      codeCountryTable.put("sg", "Singapore");
      codeCountryTable.put("sk", "Slovakia");
      codeCountryTable.put("si", "Slovenia");
      codeCountryTable.put("sb", "Solomon Islands");
      codeCountryTable.put("so", "Somalia");
      codeCountryTable.put("za", "South Africa");
      codeCountryTable.put("es", "Spain");
      codeCountryTable.put("lk", "Sri Lanka");
      codeCountryTable.put("sd", "Sudan");
      codeCountryTable.put("sr", "Suriname");
      codeCountryTable.put("sz", "Swaziland");
      codeCountryTable.put("se", "Sweden");
      codeCountryTable.put("ch", "Switzerland");
      codeCountryTable.put("sy", "Syria");
      codeCountryTable.put("tw", "Taiwan");
      codeCountryTable.put("tj", "Tajikistan");
      codeCountryTable.put("tz", "Tanzania");
      codeCountryTable.put("th", "Thailand");
      codeCountryTable.put("tg", "Togo");
      codeCountryTable.put("to", "Tonga");
      codeCountryTable.put("tt", "Trinidad and Tobago");
      codeCountryTable.put("tn", "Tunisia");
      codeCountryTable.put("tr", "Turkey");
      codeCountryTable.put("tm", "Turkmenistan");
      codeCountryTable.put("tc", "Turks and Caicos Islands");
      codeCountryTable.put("ug", "Uganda");
      codeCountryTable.put("ua", "Ukraine");
      codeCountryTable.put("ae", "United Arab Emirates");
      codeCountryTable.put("gb", "United Kingdom");
      // This entry is the reverse of the "United States" entry in countryNameTable, so "us" and
      // "United States" each lead to the other.
      codeCountryTable.put("us", "United States");
      // The value keeps the dots of "U.S.", so it can be passed unchanged into countryNameTable to
      // get "vi" back.
      codeCountryTable.put("vi", "U.S. Virgin Islands");
      codeCountryTable.put("uy", "Uruguay");
      codeCountryTable.put("uz", "Uzbekistan");
      codeCountryTable.put("vu", "Vanuatu");
      codeCountryTable.put("va", "Vatican City");
      codeCountryTable.put("ve", "Venezuela");
      codeCountryTable.put("vn", "Vietnam");
      codeCountryTable.put("wf", "Wallis and Futuna");
      codeCountryTable.put("ye", "Yemen");
      codeCountryTable.put("zm", "Zambia");
      // After this last put, get on any code not listed in this method returns null, whatever
      // countryCodeTable holds.
      codeCountryTable.put("zw", "Zimbabwe");
      
  }

// Code table: calling code as key, short code as value; a shared code keeps the last country put
private void populateMccCodeTable() {
	// Keys are boxed Integers. get(1) and get(Integer.valueOf(1)) find the same entry because
	// Integer equality compares values, while get(1L) autoboxes to a Long and returns null.
	mccCodeTable = new HashMap<Integer, String>();
	
    // Each calling code put only once keeps the code put with it, so get(93) returns "af".
    mccCodeTable.put(93, "af");
    mccCodeTable.put(355, "al");
    mccCodeTable.put(213, "dz");
    // Key 1 is put many times in this method. Only the final put for 1, "us" further down,
    // survives. Every put for 1 before it, including "as", "ca" and "vi", is overwritten.
    mccCodeTable.put(1, "as");
    mccCodeTable.put(376, "ad");
    mccCodeTable.put(244, "ao");
    mccCodeTable.put(1, "ai");
    mccCodeTable.put(1, "ag");
    mccCodeTable.put(54, "ar");
    mccCodeTable.put(374, "am");
    mccCodeTable.put(297, "aw");
    mccCodeTable.put(61, "au");
    mccCodeTable.put(43, "at");
    mccCodeTable.put(994, "az");
    mccCodeTable.put(1, "bs");
    mccCodeTable.put(973, "bh");
    mccCodeTable.put(880, "bd");
    mccCodeTable.put(1, "bb");
    mccCodeTable.put(375, "by");
    mccCodeTable.put(32, "be");
    mccCodeTable.put(501, "bz");
    mccCodeTable.put(229, "bj");
    mccCodeTable.put(1, "bm");
    mccCodeTable.put(975, "bt");
    mccCodeTable.put(591, "bo");
    mccCodeTable.put(387, "ba");
    mccCodeTable.put(267, "bw");
    mccCodeTable.put(55, "br");
    mccCodeTable.put(1, "vg");
    mccCodeTable.put(673, "bn");
    mccCodeTable.put(359, "bg");
    mccCodeTable.put(226, "bf");
    mccCodeTable.put(257, "bi");
    mccCodeTable.put(855, "kh");
    mccCodeTable.put(237, "cm");
    mccCodeTable.put(1, "ca");
    mccCodeTable.put(238, "cv");
    mccCodeTable.put(1, "ky");
    mccCodeTable.put(236, "cf");
    mccCodeTable.put(235, "td");
    mccCodeTable.put(56, "cl");
    mccCodeTable.put(86, "cn");
    mccCodeTable.put(57, "co");
    mccCodeTable.put(269, "km");
    mccCodeTable.put(242, "cg");
    mccCodeTable.put(682, "ck");
    mccCodeTable.put(506, "cr");
    mccCodeTable.put(225, "ci");
    mccCodeTable.put(385, "hr");
    mccCodeTable.put(53, "cu");
    mccCodeTable.put(357, "cy");
    mccCodeTable.put(420, "cz");
    mccCodeTable.put(243, "cd");
    mccCodeTable.put(45, "dk");
    mccCodeTable.put(253, "dj");
    mccCodeTable.put(1, "dm");
    mccCodeTable.put(1, "do");
    mccCodeTable.put(670, "tl");
    mccCodeTable.put(593, "ec");
    mccCodeTable.put(20, "eg");
    mccCodeTable.put(503, "sv");
    mccCodeTable.put(240, "gq");
    mccCodeTable.put(291, "er");
    mccCodeTable.put(372, "ee");
    mccCodeTable.put(251, "et");
    mccCodeTable.put(500, "fk");
    mccCodeTable.put(298, "fo");
    mccCodeTable.put(679, "fj");
    mccCodeTable.put(358, "fi");
    mccCodeTable.put(33, "fr");
    mccCodeTable.put(594, "gf");
    mccCodeTable.put(689, "pf");
    mccCodeTable.put(241, "ga");
    mccCodeTable.put(220, "gm");
    mccCodeTable.put(995, "ge");
    mccCodeTable.put(49, "de");
    mccCodeTable.put(233, "gh");
    mccCodeTable.put(350, "gi");
    mccCodeTable.put(30, "gr");
    mccCodeTable.put(299, "gl");
    mccCodeTable.put(1, "gd");
    mccCodeTable.put(590, "gp");
    mccCodeTable.put(1, "gu");
    mccCodeTable.put(502, "gt");
    mccCodeTable.put(224, "gn");
    mccCodeTable.put(245, "gw");
    mccCodeTable.put(592, "gy");
    mccCodeTable.put(509, "ht");
    mccCodeTable.put(504, "hn");
    // Neighbouring calling codes 852 and 853 belong to different keys, "hk" and "mo". Lookups
    // compare whole Integer values with no prefix matching, so get(8521) returns null.
    mccCodeTable.put(852, "hk");
    mccCodeTable.put(36, "hu");
    mccCodeTable.put(354, "is");
    mccCodeTable.put(91, "in");
    // This repeats 91 with "in", the same value, so the entry does not change; the doubled 81 with
    // "jp" below works the same way.
    mccCodeTable.put(91, "in");
    mccCodeTable.put(62, "id");
    mccCodeTable.put(98, "ir");
    mccCodeTable.put(964, "iq");
    mccCodeTable.put(353, "ie");
    mccCodeTable.put(972, "il");
    mccCodeTable.put(39, "it");
    mccCodeTable.put(1, "jm");
    mccCodeTable.put(81, "jp");
    mccCodeTable.put(81, "jp");
    mccCodeTable.put(962, "jo");
    // Calling code 7 first gets "kz". The later put of 7 with "ru" replaces it, so no key in this
    // map leads to "kz".
    mccCodeTable.put(7, "kz");
    mccCodeTable.put(254, "ke");
    mccCodeTable.put(686, "ki");
    mccCodeTable.put(850, "kp");
    mccCodeTable.put(82, "kr");
    mccCodeTable.put(965, "kw");
    mccCodeTable.put(996, "kg");
    mccCodeTable.put(856, "la");
    mccCodeTable.put(371, "lv");
    mccCodeTable.put(961, "lb");
    mccCodeTable.put(266, "ls");
    mccCodeTable.put(231, "lr");
    mccCodeTable.put(218, "ly");
    mccCodeTable.put(423, "li");
    mccCodeTable.put(370, "lt");
    mccCodeTable.put(352, "lu");
    mccCodeTable.put(853, "mo");
    mccCodeTable.put(389, "mk");
    mccCodeTable.put(261, "mg");
    mccCodeTable.put(265, "mw");
    mccCodeTable.put(60, "my");
    mccCodeTable.put(960, "mv");
    mccCodeTable.put(223, "ml");
    mccCodeTable.put(356, "mt");
    mccCodeTable.put(692, "mh");
    mccCodeTable.put(222, "mr");
    mccCodeTable.put(230, "mu");
    mccCodeTable.put(52, "mx");
    mccCodeTable.put(691, "fm");
    mccCodeTable.put(373, "md");
    mccCodeTable.put(377, "mc");
    mccCodeTable.put(976, "mn");
    mccCodeTable.put(382, "me");
    mccCodeTable.put(1, "ms");
    mccCodeTable.put(212, "ma");
    mccCodeTable.put(258, "mz");
    mccCodeTable.put(95, "mm");
    mccCodeTable.put(264, "na");
    mccCodeTable.put(674, "nr");
    mccCodeTable.put(977, "np");
    mccCodeTable.put(31, "nl");
    // Calling code 599 appears only once in this method, so get(599) returns "an".
    mccCodeTable.put(599, "an");
    mccCodeTable.put(687, "nc");
    mccCodeTable.put(64, "nz");
    mccCodeTable.put(505, "ni");
    mccCodeTable.put(227, "ne");
    mccCodeTable.put(234, "ng");
    mccCodeTable.put(47, "no");
    mccCodeTable.put(968, "om");
    mccCodeTable.put(92, "pk");
    mccCodeTable.put(680, "pw");
    mccCodeTable.put(970, "ps");
    mccCodeTable.put(507, "pa");
    mccCodeTable.put(675, "pg");
    mccCodeTable.put(595, "py");
    mccCodeTable.put(51, "pe");
    mccCodeTable.put(63, "ph");
    mccCodeTable.put(48, "pl");
    mccCodeTable.put(351, "pt");
    mccCodeTable.put(1, "pr");
    mccCodeTable.put(974, "qa");
    mccCodeTable.put(262, "re");
    mccCodeTable.put(40, "ro");
    // This replaces the "kz" value stored under 7. If this put came before the "kz" put, get(7)
    // would return "kz" instead.
    mccCodeTable.put(7, "ru");
    mccCodeTable.put(250, "rw");
    mccCodeTable.put(1, "kn");
    mccCodeTable.put(1, "lc");
    mccCodeTable.put(508, "pm");
    mccCodeTable.put(1, "vc");
    mccCodeTable.put(685, "ws");
    mccCodeTable.put(378, "sm");
    mccCodeTable.put(239, "st");
    mccCodeTable.put(966, "sa");
    mccCodeTable.put(221, "sn");
    mccCodeTable.put(381, "rs");
    mccCodeTable.put(248, "sc");
    mccCodeTable.put(232, "sl");
    mccCodeTable.put(65, "sg");
    mccCodeTable.put(421, "sk");
    mccCodeTable.put(386, "si");
    mccCodeTable.put(677, "sb");
    mccCodeTable.put(252, "so");
    mccCodeTable.put(27, "za");
    mccCodeTable.put(34, "es");
    mccCodeTable.put(94, "lk");
    mccCodeTable.put(249, "sd");
    mccCodeTable.put(597, "sr");
    mccCodeTable.put(268, "sz");
    mccCodeTable.put(46, "se");
    mccCodeTable.put(41, "ch");
    mccCodeTable.put(963, "sy");
    mccCodeTable.put(886, "tw");
    mccCodeTable.put(992, "tj");
    mccCodeTable.put(255, "tz");
    mccCodeTable.put(66, "th");
    mccCodeTable.put(228, "tg");
    mccCodeTable.put(676, "to");
    mccCodeTable.put(1, "tt");
    mccCodeTable.put(216, "tn");
    mccCodeTable.put(90, "tr");
    mccCodeTable.put(993, "tm");
    mccCodeTable.put(1, "tc");
    mccCodeTable.put(256, "ug");
    mccCodeTable.put(380, "ua");
    // "ae" is put three times with 971 and "gb" twice with 44, storing the same value each time,
    // so get(971) returns "ae" and get(44) returns "gb".
    mccCodeTable.put(971, "ae");
    mccCodeTable.put(971, "ae");
    mccCodeTable.put(971, "ae");
    mccCodeTable.put(44, "gb");
    mccCodeTable.put(44, "gb");
    // The "vi" put comes before the "us" puts, so get(1) returns "us".
    mccCodeTable.put(1, "vi");
    // Seven identical puts of 1 with "us" each rewrite the same entry. Removing all but one would
    // not change the map, but removing all seven would leave "vi" as the value for 1.
    mccCodeTable.put(1, "us");
    mccCodeTable.put(1, "us");
    mccCodeTable.put(1, "us");
    mccCodeTable.put(1, "us");
    mccCodeTable.put(1, "us");
    mccCodeTable.put(1, "us");
    mccCodeTable.put(1, "us");
    // The entries after the "us" run use calling codes that appear nowhere else in this method, so
    // moving them relative to that run does not change the map.
    mccCodeTable.put(598, "uy");
    mccCodeTable.put(998, "uz");
    mccCodeTable.put(678, "vu");
    mccCodeTable.put(379, "va");
    mccCodeTable.put(58, "ve");
    mccCodeTable.put(84, "vn");
    mccCodeTable.put(681, "wf");
    mccCodeTable.put(967, "ye");
    mccCodeTable.put(260, "zm");
    // After this final put, each calling code in this method maps to the code from its last put,
    // and any other integer returns null.
    mccCodeTable.put(263, "zw");
	
}





  
}
