/*
 * Holds database and table name lists; getKeywords clears the caller's list, then copies in
 * databases for code 11 or tables for code 12, and leaves it empty for any other code.
 */
import java.util.ArrayList;

public class JSchemaInfo extends JSchemaInfoCommon {
	public ArrayList	tables = new ArrayList();
	public ArrayList	databases = new ArrayList();
	
	public void getKeywords(byte keywordType, ArrayList keywords) {
		keywords.clear();
		switch (keywordType) {
		case 11:
			keywords.addAll(databases);
			break;
		case 12:
			keywords.addAll(tables);
			break;
		}
	}
}
