/*
 * Maps signature strings to JSchemaInfo objects through two lists kept in step by index. Adding an
 * existing signature replaces its info in place; a new signature is appended to both lists, and
 * removal deletes the same index from both. Lookup is a linear scan that compares strings exactly,
 * and a null signature throws NullPointerException.
 */
import java.util.ArrayList;

public class JSchemaInfoManager {
	
	// signatures and schemaInfoCollection are parallel lists, matched by index
	ArrayList				signatures = new ArrayList();
	ArrayList				schemaInfoCollection = new ArrayList();
	
	public JSchemaInfo	findSchemaInfo(String signature) {
		int index = findSchemaInfoIndex(signature);
		
		// Returns null when the signature is not registered.
		return (index >= 0) ? (JSchemaInfo)schemaInfoCollection.get(index) : null;		
	}
	
	public void	addSchemaInfo(String signature, JSchemaInfo schemaInfo) {
		// A null info is never stored, so findSchemaInfo returns null only for unknown signatures.
		if (null == schemaInfo) return;
		
		int index = findSchemaInfoIndex(signature);
		if (index >= 0) {
			schemaInfoCollection.set(index, schemaInfo);
		} else {
			signatures.add(signature);
			schemaInfoCollection.add(schemaInfo);
		}
	}
	
	public void	removeSchemaInfo(String signature) {
		int index = findSchemaInfoIndex(signature);
		if (index >= 0) {
			signatures.remove(index);
			schemaInfoCollection.remove(index);
		}
	}
	
	private int findSchemaInfoIndex(String signature) {
		signature.toLowerCase();
		
		for (int i = 0; i < signatures.size(); i++) {
			if (0 == signature.compareTo((String)signatures.get(i))){
				return i;
			}
		}
		return -1;
	}
}
