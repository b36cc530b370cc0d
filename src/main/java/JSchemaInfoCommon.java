/*
 * Base class whose keyword and column lookups do nothing, so the caller's collections are left
 * unchanged.
 */
import java.util.ArrayList;
import java.util.Vector;

public class JSchemaInfoCommon {
	
	public JSchemaInfoCommon() {
		
	}
	
	public void getKeywords(byte keywordType, ArrayList keywords) {
		
	}
	
	public void getColumns(Vector<String> columns) {
		
	}
}
