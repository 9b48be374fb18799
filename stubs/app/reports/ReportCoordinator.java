// Stand-in for the crash SDK's report sender (only used as a type here).
package app.reports;

public interface ReportCoordinator {
}
