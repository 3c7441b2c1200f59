/*
 * Declares the client's audit entry points: audit writes a line, and each audit...Event call
 * builds one RFC 3881 message and sends it through the agent's channel. The tests expect
 * eventOutcome to be 0, 4, 8 or 12, and a null or empty required ID to be rejected. Either fault
 * comes out as ATNAAuditClientException with an ATNAException as cause. A failed send comes out as
 * an unchecked IllegalStateException instead.
 */
package org.eclipse.ohf.ihe.atna.audit.client;

/**
 * The audit client's calls: a plain audit line, and one call for each ATNA audit event, which
 * builds the event's audit message and hands it to the ATNA agent.
 */
public interface ATNAAuditClient {

   /**
    * Declares no checked exception; the tests expect one INFO log line, e.g. AUDIT: 0, alice, lab
    * result.
    */
   void audit(int eventOutcome, String initiatingUser, String transactionPayload);

   /**
    * The tests expect initiatingUser as both the source and the requestor participant, and
    * registryID as the queried destination and as the query object's ID.
    */
   void auditQueryEvent(int eventOutcome, String initiatingUser, String registryID,
                        String queryText) throws ATNAAuditClientException;

   /**
    * Each patientId entry becomes its own patient object, in array order, ahead of the imported
    * data object.
    */
   void auditPHIImportEvent(int eventOutcome, String initiatingUser, String dataSourceId,
                            String[] patientId, String importedData) throws ATNAAuditClientException;

   void auditPHIExportEvent(int eventOutcome, String initiatingUser, String dataRecipientId,
                            String exportedDataId, String patientId) throws ATNAAuditClientException;

   void auditActorStartEvent(int eventOutcome, String applicationName,
                             String userName) throws ATNAAuditClientException;

   void auditActorStopEvent(int eventOutcome, String applicationName,
                            String userName) throws ATNAAuditClientException;

   void auditPatientRecordReadEvent(int eventOutcome, String initiatingUser,
                                    String patientId) throws ATNAAuditClientException;

   void auditPatientRecordCreateEvent(int eventOutcome, String initiatingUser,
                                      String patientId) throws ATNAAuditClientException;

   void auditPatientRecordUpdateEvent(int eventOutcome, String initiatingUser,
                                      String patientId) throws ATNAAuditClientException;

   void auditPatientRecordDeleteEvent(int eventOutcome, String initiatingUser,
                                      String patientId) throws ATNAAuditClientException;

   /**
    * authenticatingNodeIP serves both as the second participant's UserID and as its network access
    * point.
    */
   void auditUserAuthenticationLoginEvent(int eventOutcome, String initiatingUser,
                                          String initiatingUserName, String initiatingUserNodeIP,
                                          String authenticatingNodeIP) throws ATNAAuditClientException;

   void auditUserAuthenticationLogoutEvent(int eventOutcome, String initiatingUser,
                                           String initiatingUserName, String initiatingUserNodeIP,
                                           String authenticatingNodeIP) throws ATNAAuditClientException;
}
