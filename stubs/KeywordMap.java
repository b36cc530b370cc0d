/*
 * Stand-in for the editor keyword map: an adapter over jedit-syntax's org.syntax.jedit.KeywordMap.
 * The library map can neither remove nor list keywords, so the words added here are kept in this
 * class, and a shared library map holding the marker's SQL keywords is looked up after them.
 */
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.text.Segment;

public class KeywordMap extends org.syntax.jedit.KeywordMap
{
  private final org.syntax.jedit.KeywordMap builtIn;
  private final Map<String, Byte> keywords = new LinkedHashMap<String, Byte>();

  public KeywordMap(org.syntax.jedit.KeywordMap builtIn)
  {
    super(builtIn.getIgnoreCase());
    this.builtIn = builtIn;
  }

  private String key(String keyword)
  {
    return getIgnoreCase() ? keyword.toUpperCase() : keyword;
  }

  @Override
  public byte lookup(Segment text, int offset, int length)
  {
    if(!keywords.isEmpty() && length > 0)
    {
      Byte id = keywords.get(key(new String(text.array, offset, length)));
      if(null != id)
      {
        return id.byteValue();
      }
    }
    return builtIn.lookup(text, offset, length);
  }

  @Override
  public void add(String keyword, byte id)
  {
    keywords.put(key(keyword), Byte.valueOf(id));
  }

  /** Removes the added keywords of one token id. */
  public void clearKeywords(byte id)
  {
    keywords.values().removeIf(v -> v.byteValue() == id);
  }

  /** The keywords added to this map (the built-in SQL words are not listed). */
  public Vector<String> getAllKeywords()
  {
    return new Vector<String>(keywords.keySet());
  }
}
