/*
 * Formats the current instant as UTC text with millisecond precision and a literal Z.
 * DateTimeFormatter is immutable, so one static instance serves every caller.
 */
package org.eclipse.ohf.ihe.atna.audit.util;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Timestamps for audit messages.
 */
public final class TimeStamp {

   /**
    * withZone is needed because an Instant has no year or hour fields until a zone is given; UTC
    * makes the literal Z true.
    */
   private static final DateTimeFormatter UTC_DATE_TIME =
      DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

   private TimeStamp() {
   }

   /**
    * @return the current time in UTC as xs:dateTime text, e.g. 2026-12-16T09:30:00.123Z
    */
   public static String generateUTCDateTime() {
      return UTC_DATE_TIME.format(Instant.now());
   }
}
