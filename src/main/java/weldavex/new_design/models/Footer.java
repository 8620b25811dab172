package weldavex.new_design.models;

//Footer requires no data source -> no fields
public class Footer extends BaseCallLogItem {}
