/*
 * Performs loose substring search. The query and each candidate pass through Chat.strip, are
 * lowercased and lose their whitespace, underscores and hyphens before the substring check.
 */
package me.telletor.customdrops.utilities;

import java.util.Locale;

public final class Search {

  private Search() {
  }

  public static boolean isBlank(String query) {
    return query == null || normalize(query).isEmpty();
  }

  public static boolean matches(String query, String... candidates) {
    // A null query, or one made only of spaces, underscores and hyphens, matches everything.
    // Otherwise, null candidates are skipped, and an empty candidate list gives false.
    if (isBlank(query)) return true;

    String needle = normalize(query);
    for (String candidate : candidates) {
      if (candidate != null && normalize(candidate).contains(needle)) {
        return true;
      }
    }
    return false;
  }

  /**
   * For example, "Iron_Golem" and "iron golem" both become "irongolem".
   */
  private static String normalize(String text) {
    return Chat.strip(text)
            .toLowerCase(Locale.ROOT)
            .replaceAll("[\\s_\\-]", "");
  }
}
