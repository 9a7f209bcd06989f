package unnamed;

public interface ServiceCreator {
  public <T> EntityTable<T> createService(MapperConfig dataSource, Class<T> clazz);
}
