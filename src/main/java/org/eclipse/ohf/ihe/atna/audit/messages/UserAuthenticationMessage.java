/*
 * Builds a Login or Logout message: the login flag picks both the EventTypeCode and its display
 * name. The short type code is turned into text once and set on both participants, so both
 * addresses share one type.
 */
package org.eclipse.ohf.ihe.atna.audit.messages;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.ohf.ihe.atna.audit.ATNAException;

/**
 * User Authentication (DICOM 110114) of type Login or Logout: the user, at the network access
 * point of its node, and the authenticating node, identified by its own network access point.
 */
public class UserAuthenticationMessage extends AuditMessage {

   /**
    * @param login true for Login (110122), false for Logout (110123)
    * @param networkAccessPointTypeCode the RFC 3881 type of both node addresses: 2 is an IP address
    */
   public UserAuthenticationMessage(String timeStamp, int eventOutcome, boolean login,
                                    String userId, String userName,
                                    short networkAccessPointTypeCode, String userNodeIP,
                                    String authenticatingNodeIP)
      throws ParserConfigurationException, ATNAException {
      super(timeStamp, eventOutcome, "E", "110114", "User Authentication",
         login ? "110122" : "110123", login ? "Login" : "Logout");
      // For example 2 becomes the text 2, so both participants read NetworkAccessPointTypeCode 2.
      String typeCode = String.valueOf(networkAccessPointTypeCode);
      addActiveParticipant(userId, userName, true, userNodeIP, typeCode);
      // The authenticating node's address fills both its UserID and its NetworkAccessPointID, and
      // it has no UserName, so the test sees node-b, empty, false, node-b, 2.
      addActiveParticipant(authenticatingNodeIP, null, false, authenticatingNodeIP, typeCode);
   }
}
